/*
 * Shows related events in a RecyclerView as ticket-style cards, each backed by an
 * ItemPassTicketBinding. ListAdapter diffs each submitted list using RelatedEventDiffCallback,
 * which matches items by streamId and compares their contents by equality. onCreateViewHolder
 * always builds a RelatedEventViewHolder, which attaches the card's click handler once.
 * onBindViewHolder then fills the date, date-range, stream name, sale date and watch button
 * sections from the current item. It picks localized content for the language code reported by
 * LocaleManager.
 */
package app.ui.relatedevents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.databinding.ItemPassTicketBinding
import app.ext.setTextByHiddenFormat
import app.locale.LocaleManager
import jp.symetix.streaming.core.model.response.RelatedEvents

/**
 * 関連イベントを RecyclerView に表示するアダプタクラス
 *
 * @property callback イベントクリックリスナ
 */
class RelatedEventsAdapter(
    @JvmField val callback: RelatedEventListener
) : ListAdapter<RelatedEvents, ViewHolder>(RelatedEventDiffCallback()) {

    /**
     * 関連イベント1件分の ViewHolder
     *
     * @property binding
     */
    inner class RelatedEventViewHolder(
        val binding: ItemPassTicketBinding
    ) : ViewHolder(binding.root) {

        /**
         * Attaches the click handler once per holder when it is created, passing the adapter and
         * this holder, so rebinding to another position adds no further listeners.
         */
        init {
            binding.clContent.setOnClickListener(
                RelatedEventClickListener(
                    this@RelatedEventsAdapter,
                    this
                )
            )
        }
    }

    /**
     * イベントクリックリスナ
     */
    interface RelatedEventListener {
        /**
         * 指定のURLを開く
         */
        fun onOpenLink(url: String)

        /**
         * 指定のURLでリロードを行う
         */
        fun onReloadRequested(url: String)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only RelatedEventViewHolder.
        with(holder as RelatedEventViewHolder) {
            val relatedEvents = getItem(position)
            binding.apply {
                // Read on every bind, so a language change appears when the row is next rebound.
                val lang = LocaleManager.currentLanguageCode(root.context)
                // wrapperDateTimeEvent
                relatedEvents.wrapperDateTimeEvent?.let { wrapperDateTimeEvent ->
                    when (wrapperDateTimeEvent.isShow()) {
                        // The container is shown before its content is resolved; if there is no
                        // content for lang, the text views keep whatever an earlier bind left. A
                        // null wrapper leaves this section untouched.
                        true -> {
                            clDateTime.visibility = View.VISIBLE
                            val result =
                                wrapperDateTimeEvent.getViewAtFollowLanguage(lang)
                            result?.content?.let { dateTimeEvent ->
                                tvYear.text = dateTimeEvent.yearDisplay
                                // Takes the month-day text plus the month and day labels; a null
                                // label becomes an empty string.
                                tvDate.setTextByHiddenFormat(
                                    dateTimeEvent.monthDayDisplay,
                                    dateTimeEvent.monthLabel.orEmpty(),
                                    dateTimeEvent.dayLabel.orEmpty()
                                )
                                tvDayOfWeek.text = dateTimeEvent.dayOfWeek
                                tvTime.text = dateTimeEvent.time
                            }
                        }
                        else -> {
                            clDateTime.visibility = View.GONE
                        }
                    }
                }

                // wrapperDateTimeFromTo
                relatedEvents.wrapperDateTimeFromTo?.let { wrapperDateTimeFromTo ->
                    when (wrapperDateTimeFromTo.isShow()) {
                        true -> {
                            val result =
                                wrapperDateTimeFromTo.getViewAtFromToFollowLanguage(lang)
                            result?.content?.let { dateTimeFromTo ->
                                if (dateTimeFromTo.isCustomText()) {
                                    // Custom text replaces the whole range block: the from-to
                                    // container is hidden and only tvCustomText shows that text.
                                    clDateTimeFromTo.visibility = View.GONE
                                    tvCustomText.apply {
                                        visibility = View.VISIBLE
                                        text = dateTimeFromTo.customText
                                    }
                                } else {
                                    // Otherwise the from and to dates share one year display and
                                    // the same month and day labels.
                                    clDateTimeFromTo.visibility = View.VISIBLE
                                    tvCustomText.visibility = View.GONE
                                    tvYearFromTo.text = dateTimeFromTo.getYearDisplay()
                                    tvDateFrom.setTextByHiddenFormat(
                                        dateTimeFromTo.getMonthDayFrom(),
                                        dateTimeFromTo.monthLabel.orEmpty(),
                                        dateTimeFromTo.dayLabel.orEmpty()
                                    )
                                    tvDayOfWeekFrom.text = dateTimeFromTo.dayOfWeekFrom
                                    tvDateTo.setTextByHiddenFormat(
                                        dateTimeFromTo.getMonthDayTo(),
                                        dateTimeFromTo.monthLabel.orEmpty(),
                                        dateTimeFromTo.dayLabel.orEmpty()
                                    )
                                    tvDayOfWeekTo.text = dateTimeFromTo.dayOfWeekTo
                                }
                            }
                        }
                        else -> {
                            // Hidden state hides both alternatives, the custom text and the
                            // from-to container.
                            clDateTimeFromTo.visibility = View.GONE
                            tvCustomText.visibility = View.GONE
                        }
                    }
                }

                // streamNameArea
                relatedEvents.streamNameArea?.let { streamNameArea ->
                    tvStreamName.visibility =
                        when (streamNameArea.isShow) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    // streamNameArea exposes isShow as a property, not a function; its content is
                    // assigned whether or not the name is shown.
                    tvStreamName.text = streamNameArea.content
                }

                // onSaleDateTime
                relatedEvents.onSaleDateTime?.let { saleDateTime ->
                    when (saleDateTime.isShow()) {
                        true -> {
                            // As in the date section, visibility is set before content is looked
                            // up, and missing content for lang keeps the old text.
                            tvOnSaleDateTime.visibility = View.VISIBLE
                            val result = saleDateTime.getContentFollowLanguage(lang)
                            result?.let { content ->
                                tvOnSaleDateTime.text = content.content
                            }
                        }
                        else -> {
                            tvOnSaleDateTime.visibility = View.GONE
                        }
                    }
                }

                // watchEventButton
                relatedEvents.watchEventButton?.let { watchEventButton ->
                    tvWatch.visibility =
                        if (watchEventButton.isShow()) View.VISIBLE else View.GONE
                    // Visibility and text are set independently: a hidden button still gets its
                    // text, and missing content keeps the previous label.
                    val result = watchEventButton.getContentFollowLanguage(lang)
                    result?.let { content ->
                        tvWatch.text = content.content
                    }
                }
            }
        }
    }

    /**
     * Inflates without attaching to parent, so RecyclerView can add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        RelatedEventViewHolder(
            ItemPassTicketBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * Related event diff callback
     */
    class RelatedEventDiffCallback : DiffUtil.ItemCallback<RelatedEvents>() {

        override fun areItemsTheSame(oldItem: RelatedEvents, newItem: RelatedEvents): Boolean {
            // Identity is streamId, so an entry whose other fields changed is treated as an update
            // of the same row, not as a removal plus an insertion.
            return oldItem.streamId == newItem.streamId
        }

        override fun areContentsTheSame(oldItem: RelatedEvents, newItem: RelatedEvents): Boolean {
            // Relies on RelatedEvents' equals, so unchanged rows are rebound only if equality
            // reports a difference.
            return oldItem == newItem
        }
    }
}
