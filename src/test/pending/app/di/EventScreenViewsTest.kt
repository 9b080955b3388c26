package app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.truth.flow.Result
import app.ui.relatedevents.adapter.RelatedEventsAdapter
import jp.symetix.streaming.ui.widget.bottomview.ChatView
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView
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
 * Pending (not compiled: move to src/test/java once jp.symetix.streaming.DataBinderMapperImpl is in the
 * build, which waits on PlayerPageBinding/HomeFragmentBinding and so on the player classes): help text for
 * the language and a related-event tap (jobs 5, 6), chat bridge messages (job 4). Not run yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventScreenViewsTest {
    companion object {
        init {
            DataLayerTest.stub
        }
    }

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val repository = graph.repository.get() as StreamRepository
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun helpTextOfTheLanguageAndRelatedEventTapOpenTheEvent() {
        val sheet = RelatedEventBottomSheetView(activity, null)
        activity.setContentView(sheet)
        sheet.setHelpTextInfo(repository.getMasterInfo("en").success().data)
        assertEquals("<p>If the video does not play, reload the page.</p>",
            shadowOf(sheet.binding.webViewHelpText as WebView).lastLoadedUrl)

        val opened = ArrayList<String>()
        sheet.relatedEventAdapter = RelatedEventsAdapter(object : RelatedEventsAdapter.RelatedEventListener {
            override fun onOpenLink(url: String) { opened.add("open $url") }
            override fun onReloadRequested(url: String) { opened.add("reload $url") }
        })
        sheet.binding.recyclerViewEvent.adapter = sheet.relatedEventAdapter
        val details = repository.getEventDetailsAndSessionAndDRMAuthToken("1001").success().first.data!!
        sheet.setPassTicketData(details.relatedEvents)
        val row = sheet.binding.recyclerViewEvent.laidOutRow(0)
        assertEquals("Watch", row.findViewById<android.widget.TextView>(jp.symetix.viewerapp.R.id.tvWatch)!!.text.toString())
        row.findViewById<View>(jp.symetix.viewerapp.R.id.clContent)!!.performClick()
        assertEquals(listOf("open 1002"), opened)
    }

    @Test
    fun chatBridgeMessagesReachTheListener() {
        val chat = ChatView(activity, null)
        val heard = ArrayList<String>()
        chat.listener = object : ChatView.ChatActionListener {
            override fun reload() { heard.add("reload") }
            override fun openLink(linkOpen: String) { heard.add("open $linkOpen") }
            override fun onLoginStatusChanged(isLoggedIn: Boolean) { heard.add("login $isLoggedIn") }
        }
        // As the page's bridge sends them: JSON.stringify of the message string.
        chat.ChatJsInterface().receiveMessage("\"{\\\"type\\\":\\\"reload\\\"}\"")
        chat.ChatJsInterface().receiveMessage("\"{\\\"type\\\":\\\"openLink\\\",\\\"linkOpen\\\":\\\"https://live.example/x\\\"}\"")
        chat.ChatJsInterface().receiveMessage("\"{\\\"type\\\":\\\"loginStatus\\\",\\\"status\\\":true}\"")
        assertEquals(listOf("reload", "open https://live.example/x", "login true"), heard)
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
