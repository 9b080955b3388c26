package app.di

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.di.HomeFragmentTest.Companion.laidOutRow
import app.di.HomeFragmentTest.Companion.open
import app.di.HomeFragmentTest.Companion.settle
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The event screen's bottom views as HomeFragment feeds them from the API stand-in: the chat page and its
 * bridge, the help text of the language, a related event's tap.
 */
@RunWith(RobolectricTestRunner::class)
class EventScreenViewsTest {
    companion object {
        init {
            DataLayerTest.stub
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun chatPageLoadsWithTheSessionAndItsBridgeReloadsAndOpensLinks() {
        val (activity, fragment) = open("1001")
        val chat = fragment.binding.chatView
        // The chat has room on screen below the player.
        assertTrue(fragment.binding.chatContainer.height > 0)
        val loaded = shadowOf(chat.binding.webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://chat.example/rooms/1001?lang=en&sid="))
        // Once a new chat page has loaded, the web view forgets the pages before it.
        val chatWeb = shadowOf(chat.binding.webView)
        chatWeb.webViewClient.onPageFinished(chat.binding.webView, loaded)
        assertTrue(chatWeb.wasClearHistoryCalled())

        val asked = DataLayerTest.stub.requests("/api/v1/events/1001/chat")
        // As the page's bridge sends them: JSON.stringify of the message string.
        chat.ChatJsInterface().receiveMessage("\"{\\\"type\\\":\\\"reload\\\"}\"")
        settle()
        assertEquals(asked + 1, DataLayerTest.stub.requests("/api/v1/events/1001/chat"))
        chat.ChatJsInterface().receiveMessage("\"{\\\"type\\\":\\\"openLink\\\",\\\"linkOpen\\\":\\\"https://live.example/x\\\"}\"")
        settle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://live.example/x", opened.dataString)
        // A link in the chat to its own site opens in the chat's view; one to another site opens outside the app.
        chatWeb.webViewClient.shouldOverrideUrlLoading(chat.binding.webView, "https://chat.example/rooms/1001/rules")
        assertEquals("https://chat.example/rooms/1001/rules", chatWeb.lastLoadedUrl)
        chatWeb.webViewClient.shouldOverrideUrlLoading(chat.binding.webView, "https://elsewhere.example/page")
        assertEquals("https://chat.example/rooms/1001/rules", chatWeb.lastLoadedUrl)
        assertEquals("https://elsewhere.example/page", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun helpTextOfTheLanguageAndRelatedEventTapOpensThatEvent() {
        val (_, fragment) = open("1001")
        val sheet = fragment.binding.relatedEventView
        assertEquals("https://live.example/en/help",
            shadowOf(sheet.binding.webViewHelpText as WebView).lastLoadedUrl)
        // Once the help page has loaded, it is told the stream's state.
        val helpView = shadowOf(sheet.binding.webViewHelpText as WebView)
        helpView.webViewClient.onPageFinished(sheet.binding.webViewHelpText, helpView.lastLoadedUrl)
        assertEquals("help_text(\"live\");", helpView.lastEvaluatedJavascript)

        val row = sheet.binding.recyclerViewEvent.laidOutRow(0)
        assertEquals("Watch", row.findViewById<TextView>(R.id.tvWatch)!!.text.toString())
        val asked = DataLayerTest.stub.requests("/api/v1/events/1002")
        row.findViewById<View>(R.id.clContent)!!.performClick()
        settle()
        assertEquals(asked + 1, DataLayerTest.stub.requests("/api/v1/events/1002"))
        // Event 1002 has no chapters: the chapter button goes.
        assertEquals(View.GONE, fragment.binding.playerControls.findViewById<View>(R.id.controls_mobile_ib_chapter)!!.visibility)
    }
}
