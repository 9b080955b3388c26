/*
 * Dialog listing the chapters passed in its arguments under "KEY_DATA", with a title entry
 * prepended to fill the adapter's title row. onCreate builds the list, onViewCreated attaches a
 * vertical LinearLayoutManager and a ChapterAdapter over it, and onStart stretches the window to
 * full width. A tapped chapter goes to the parent fragment if it implements ChapterSelectListener,
 * else to the activity if it does, and the dialog then closes.
 */
package app.player.chapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.viewerapp.R

class ChapterListDialog : DialogFragment() {

    /**
     * The adapter receives this same list object, so it must be filled in onCreate before
     * onViewCreated builds the adapter.
     */
    private var chapters = ArrayList<ChapterApi>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The title entry goes in at index 0 so it lines up with the adapter's title row; with
            // no arguments the list stays empty.
            chapters.add(0, ChapterApi(title = getString(R.string.chapter_list_dialog_text_title)))
            // Throws if arguments has no "KEY_DATA" list.
            chapters.addAll(arguments?.getParcelableArrayList<ChapterApi>("KEY_DATA")!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_chapters, container, false)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Done after super.onStart(): full width, height wraps the list.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(requireContext())
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_chapter_recyclerview)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ChapterAdapter(chapters) { chapter ->
            val listener: ChapterSelectListener? = if (parentFragment is ChapterSelectListener) {
                parentFragment as ChapterSelectListener
            } else if (activity is ChapterSelectListener) {
                activity as ChapterSelectListener
            } else {
                null
            }
            if (listener != null) {
                listener.onChapterSelected(chapter)
                dismiss()
            }
        }
    }

    interface ChapterSelectListener {
        fun onChapterSelected(chapter: ChapterApi)
    }

}
