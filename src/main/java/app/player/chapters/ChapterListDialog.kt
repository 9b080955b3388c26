package app.player.chapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g.n.b.l_2
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.viewerapp.R

class ChapterListDialog : l_2() {

    private var chapters = ArrayList<ChapterApi>()
    override fun A0(savedInstanceState: Bundle?) {
        super.A0(savedInstanceState)
        if (g_3 != null) {
            // The title entry goes in at index 0 so it lines up with the adapter's title row; with
            // no g_3 the list stays empty.
            chapters.add(0, ChapterApi(title = p0(R.string.chapter_list_dialog_text_title)))
            // Throws if g_3 has no "KEY_DATA" list.
            chapters.addAll(g_3?.getParcelableArrayList<ChapterApi>("KEY_DATA")!!)
        }
    }

    override fun D0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_chapters, container, false)
        return root
    }

    override fun S0() {
        super.S0()
        // Done after super.S0(): full width, height wraps the list.
        this.u0?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun U0(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(X())
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_chapter_recyclerview)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ChapterAdapter(chapters) { chapter ->
            val listener: ChapterSelectListener? = if (v_2 is ChapterSelectListener) {
                v_2 as ChapterSelectListener
            } else if (U() is ChapterSelectListener) {
                U() as ChapterSelectListener
            } else {
                null
            }
            if (listener != null) {
                listener.onChapterSelected(chapter)
                // Runs only once a listener has been told of the chapter.
                n1(false, false)
            }
        }
    }

    interface ChapterSelectListener {
        fun onChapterSelected(chapter: ChapterApi)
    }

}
