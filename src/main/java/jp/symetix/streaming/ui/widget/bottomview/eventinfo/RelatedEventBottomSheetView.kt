/*
 * Bottom sheet showing a related-events list and help text in a WebView, with taps that toggle or
 * collapse the sheet. bottomSheetBehavior and relatedEventAdapter are assigned from outside, and
 * until then the calls that use them do nothing. setHelpTextInfo stores the master info so that
 * reloadHelpText can look up the help text again for the current language.
 */
package jp.symetix.streaming.ui.widget.bottomview.eventinfo

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.databinding.ContentEventInfoBottomSheetViewBinding as EventInfoBottomSheetViewBinding
import app.locale.LocaleManager
import app.ui.relatedevents.adapter.BottomSheetCollapseListener
import app.ui.relatedevents.adapter.BottomSheetToggleListener
import app.ui.relatedevents.adapter.RelatedEventWebViewClient
import app.ui.relatedevents.adapter.RelatedEventsAdapter

import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.RelatedEvents

class RelatedEventBottomSheetView : LinearLayout {

    interface OnLinkClickListener {
        fun onLinkClick(uri: Uri)
    }

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var relatedEventAdapter: RelatedEventsAdapter? = null
    var masterInfo: MasterInfoApi? = null
    private var halfBottomSheetHeight: Float = 0f
    var linkClickListener: OnLinkClickListener? = null
    var helpText: String = ""
    lateinit var binding: EventInfoBottomSheetViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = EventInfoBottomSheetViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.webViewHelpText.settings.apply {
            setSupportZoom(true)
            javaScriptEnabled = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowFileAccess = false
            useWideViewPort = false
            // This static setting applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        binding.webViewHelpText.webViewClient = RelatedEventWebViewClient(this)
        binding.containerLayout.setOnClickListener(BottomSheetToggleListener(this))
        binding.viewExpand.setOnClickListener(BottomSheetCollapseListener(this))
    }

    // Returns the content of the last help text entry matching the given language, or "".
    fun findHelpText(data: MasterInfoApi?, currentLanguage: String?): String {
        data?.let {
            // If the last matching entry has null content, the result is "" even when an earlier
            // entry has content.
            data.helpText?.findLast {
                it.language == currentLanguage
            }?.content?.let {
                return it
            }
        }
        return ""
    }

    fun reloadHelpText() {
        relatedEventAdapter?.notifyDataSetChanged()
        setHelpTextInfo(masterInfo)
    }

    fun getBottomSheetState(): Int? {
        return bottomSheetBehavior?.state
    }

    fun setBottomSheetState(state: Int) {
        bottomSheetBehavior?.state = state
    }

    /**
     * Nothing is stored until the container has been measured. With height 300 and measured height
     * 1000 the ratio is 0.3. A height of 1000 or more gives a ratio of 1 or more, which is
     * skipped, since only ratios strictly between 0 and 1 are applied. While collapsed, the height
     * is stored but the ratio is left unchanged.
     */
    fun setHalfExpandedHeight(height: Float) {
        if (binding.containerLayout.measuredHeight != 0) {
            this.halfBottomSheetHeight = height
            val state = getBottomSheetState()
            if (state == null || state != BottomSheetBehavior.STATE_COLLAPSED) {
                val mRate: Float = height / binding.containerLayout.measuredHeight
                if (mRate > 0 && mRate < 1) {
                    bottomSheetBehavior?.setHalfExpandedRatio(height / binding.containerLayout.measuredHeight)
                }
            }
        }
    }

    /**
     * Returns the last height stored by setHalfExpandedHeight, or 0 before any.
     */
    fun getHalfBottomSheetHeightAfterBackFromLv2(): Float {
        return halfBottomSheetHeight
    }

    fun setHelpTextInfo(masterInfo: MasterInfoApi?) {
        this.masterInfo = masterInfo
        val helpHtml = findHelpText(masterInfo, LocaleManager.currentLanguageCode(context))
        // The content is passed to loadUrl, so it is loaded as a URL, not as inline HTML.
        binding.webViewHelpText.loadUrl(helpHtml)
    }

    fun setPassTicketData(events: List<RelatedEvents>?) {
        // A null or empty list hides the recycler without clearing the adapter's current list.
        if (!events.isNullOrEmpty()) {
            binding.recyclerViewEvent.visibility = View.VISIBLE
            relatedEventAdapter?.submitList(events)
        } else {
            binding.recyclerViewEvent.visibility = View.GONE
        }
    }

    fun setViewExpandState(isChatShowing: Boolean) {
        val state = getBottomSheetState()
        val isCollapsedState = state != null && state == BottomSheetBehavior.STATE_COLLAPSED
        // Visible when collapsed, or when half expanded while chat is showing. For example,
        // HALF_EXPANDED with isChatShowing false hides it, and so does a null behavior.
        binding.viewExpand.visibility = if (isCollapsedState || (isChatShowing && state == BottomSheetBehavior.STATE_HALF_EXPANDED)) View.VISIBLE else View.GONE
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
