/*
 * Shows a chapter list in a RecyclerView where row 0 is a title row and every later row is a
 * tappable chapter. getItemViewType returns the position, so onCreateViewHolder inflates the title
 * layout for row 0 and the chapter layout otherwise; onBindViewHolder then tells the holders apart
 * by class and sets each row's text from chapters at that position. Taps on chapter rows pass that
 * ChapterApi to onItemClick; the title row gets no click handler.
 */
package app.player.chapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.DebouncedClickListener
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.viewerapp.R

class ChapterAdapter(
    private val chapters: List<ChapterApi>,
    private val onItemClick: (ChapterApi) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            val chapter = chapters[position]
            holder.titleView?.text = chapter.title
        } else if (holder is ChapterViewHolder){
            val chapter = chapters[position]
            holder.chapterView?.text = chapter.title
            // A new DebouncedClickListener with 1000L is set on every bind, capturing the chapter
            // for this position so a recycled view reports the chapter it currently shows.
            holder.itemView.setOnClickListener(
                DebouncedClickListener(1000L) {
                    onItemClick(chapter)
                }
            )
        }
    }

    /**
     * The second argument is a view type, which equals the row position per getItemViewType(), so only 0 selects
     * the title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return if (position == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.chapter_item_title, parent, false)
            TitleViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.chapter_item, parent, false)
            ChapterViewHolder(view)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The position is used as the view type; only row 0 is the title row
        return position
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable because findViewById returns null when the layout lacks tvTitle; binding then
         * skips the text through the safe call.
         */
        var titleView: TextView? = null

        init {
            titleView = view.findViewById(R.id.tvTitle)
        }
    }

    inner class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var chapterView: TextView? = null

        init {
            chapterView = view.findViewById(R.id.txt_chapter)
        }
    }
}
