package app.di

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.player.chapters.ChapterListDialog
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.ChapterApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The event screen's chapter list (job 7), fed from the API stand-in: HomeFragment itself waits on the
 * out-list for the player classes; the views that inflate through DataBindingUtil wait for
 * DataBinderMapperImpl (their tests are in src/test/pending/app/di/EventScreenViewsTest.kt).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventScreenPartsTest {
    companion object {
        init {
            DataLayerTest.stub
        }
    }

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val repository = graph.repository.get() as StreamRepository
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun chapterListShowsTheChaptersAndAPickIsReported() {
        val chapters = repository.getVideoChapters("1001").success().data!!
        val host = Robolectric.buildActivity(ChapterHost::class.java).setup().get()
        ChapterListDialog().apply {
            arguments = android.os.Bundle().apply { putParcelableArrayList("KEY_DATA", ArrayList(chapters)) }
        }.show(host.supportFragmentManager, "chapters")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("chapters") as ChapterListDialog
        val list = dialog.requireView().findViewById<RecyclerView>(jp.symetix.viewerapp.R.id.fragment_chapter_recyclerview)!!
        // Row 0 is the title row; the chapters follow.
        assertEquals(3, list.adapter!!.itemCount)
        list.laidOutRow(2).performClick()
        assertEquals("Part 1", host.picked!!.title)
    }

    class ChapterHost : FragmentActivity(), ChapterListDialog.ChapterSelectListener {
        var picked: ChapterApi? = null
        override fun onChapterSelected(chapter: ChapterApi) {
            picked = chapter
        }
    }

    private fun RecyclerView.laidOutRow(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T> Flow<Result<T>>.success(): T =
        (runBlocking { first { it !is Result.Loading } } as Result.Success).data
}
