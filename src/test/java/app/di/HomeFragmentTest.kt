package app.di

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.stream.CookieHeaderInterceptor
import app.http.RequestData
import app.locale.LocaleManager
import app.player.chapters.ChapterListDialog
import app.player.chapters.QualityDialog
import app.ui.dialog.MessageDialog
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import player.core.PlayerController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The event screen as the app opens it (an event link to EventActivity, which navigates to HomeFragment),
 * against the API stand-in: details and footer, ping, the cookie header and the access limit, chapters, the
 * controls, live updates reaching the screen, an API failure's dialog, rotation.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        init {
            DataLayerTest.stub
        }

        /** Opens the event's link the way the system hands it to the app, and waits for the screen. */
        fun open(streamId: String): Pair<EventActivity, HomeFragment> = start(streamId).get().let { it to home(it) }

        fun start(streamId: String, linkLanguage: String = "en"): ActivityController<EventActivity> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://live.example/$linkLanguage/events/$streamId"))
                .setPackage(RuntimeEnvironment.getApplication().packageName)
            return Robolectric.buildActivity(EventActivity::class.java, intent).setup().also { settle() }
        }

        fun home(activity: EventActivity): HomeFragment {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
            return host.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        }

        /** Runs the main looper while the API calls answer. */
        fun settle(times: Int = 40) {
            repeat(times) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
        }

        fun RecyclerView.laidOutRow(position: Int): View {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            return findViewHolderForAdapterPosition(position)!!.itemView
        }
    }

    @Test
    fun detailsFooterPingAndCookieHeader() {
        val pings = DataLayerTest.stub.requests("/api/v1/events/1001/ping")
        val (_, fragment) = open("1001")
        val binding = fragment.binding
        assertEquals(View.VISIBLE, binding.bottomRightLayout.visibility)
        assertEquals("Viewer", binding.endTimeText.text.toString())
        assertEquals("Stage front\n1 Jan 2026 18:00\nUntil 1 Feb 2099\n", binding.startTimeText.text.toString())
        // The event is live: its controls show LIVE from the first load.
        assertEquals(View.VISIBLE, binding.playerControls.findViewById<View>(R.id.controls_mobile_tv_live)!!.visibility)

        assertEquals(pings + 1, DataLayerTest.stub.requests("/api/v1/events/1001/ping"))
        val cookie = binding.playerView.playerController.requestModifiers.filterIsInstance<CookieHeaderInterceptor>().single()
        val request = cookie.modifyRequest(RequestData(0, Uri.parse("https://cdn.example/1001/manifest.mpd"), HashMap(), null))
        assertTrue(request.headers["Cookie"]!!.contains("CloudFront-Signature="))

        // The free text's toggle hides it and shows it again.
        assertEquals(View.VISIBLE, binding.helpWebView.visibility)
        assertEquals("Hide", binding.titleText.text.toString())
        binding.closeImage.performClick()
        assertEquals(View.GONE, binding.helpWebView.visibility)
        assertEquals("Show", binding.titleText.text.toString())
        binding.closeImage.performClick()
        assertEquals(View.VISIBLE, binding.helpWebView.visibility)

        // A language change renders the footer again in that language.
        LocaleManager.changeLanguage(fragment.requireActivity(), "ja")
        settle()
        assertEquals("Stage front\n2026年1月1日 18:00\n2099年2月1日まで\n", binding.startTimeText.text.toString())
        assertEquals("非表示", binding.titleText.text.toString())
    }

    @Test
    fun theScreenAsksInTheAppsLanguageAndRendersAgainWhenComingBack() {
        // A Japanese link on an English app: the chat and the help text come in English.
        val activity = start("1001", "ja").get()
        val binding = home(activity).binding
        assertTrue(binding.chatView.url.contains("lang=en"))
        assertEquals("https://live.example/en/help", shadowOf(binding.relatedEventView.binding.webViewHelpText).lastLoadedUrl)

        // To the sample screen and back: the new view shows the event's details again.
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment).navController.navigate(R.id.sampleFragment)
        settle()
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals("Viewer", home(activity).binding.endTimeText.text.toString())
        assertEquals(View.VISIBLE, home(activity).binding.bottomRightLayout.visibility)
        assertTrue(shadowOf(home(activity).binding.helpWebView).lastLoadDataWithBaseURL.data
            .endsWith("https://live.example/events/1001/notes"))
    }

    @Test
    fun anotherViewersSessionStopsThePlayerAtTheNextPeriodicPing() {
        val (_, first) = open("1001")
        // Another viewer opens the event and takes its one seat.
        open("1001")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        settle()
        assertEquals("The number of viewers has reached its limit.", first.binding.eventTitleText.text.toString())
        assertEquals(View.VISIBLE, first.binding.eventDateText.visibility)
        assertEquals(View.INVISIBLE, first.binding.playerProgressBar.visibility)
    }

    @Test
    fun controlsCallTheirHandlersAndHide() {
        val (activity, fragment) = open("1001")
        val controls = fragment.binding.playerControls
        controls.findViewById<ImageButton>(R.id.controls_mobile_ib_fullscreen)!!.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        controls.findViewById<View>(R.id.imgMenu)!!.performClick()
        // The drawer slides as it is drawn.
        repeat(20) {
            settle(1)
            activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        }
        assertTrue(activity.binding.navMain.isOpen)
        controls.findViewById<ImageButton>(R.id.presto_select_video_button)!!.performClick()
        settle()
        assertTrue(fragment.childFragmentManager.findFragmentByTag(QualityDialog::class.java.name) != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, controls.visibility)

        // The play/pause button follows the player's state: hidden while buffering, another icon when playing.
        val player = fragment.binding.playerView.getPlayerController()
        val playPause = controls.findViewById<ImageButton>(R.id.presto_play_pause_button)!!
        player.setPlaybackState(PlayerController.PlayerState.Preparing)
        player.setPlaybackState(PlayerController.PlayerState.Buffering)
        settle(1)
        assertEquals(View.GONE, playPause.visibility)
        val paused = playPause.drawable
        player.setPlaybackState(PlayerController.PlayerState.Playing)
        settle(1)
        assertEquals(View.VISIBLE, playPause.visibility)
        assertTrue(playPause.drawable !== paused)
    }

    @Test
    fun chapterButtonListsTheChaptersAndAPickClosesTheList() {
        val (_, fragment) = open("1001")
        val button = fragment.binding.playerControls.findViewById<ImageButton>(R.id.controls_mobile_ib_chapter)!!
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        settle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(ChapterListDialog::class.java.name)!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.fragment_chapter_recyclerview)!!
        // The title row, then Opening and Part 1 (in microseconds, as the player seeks).
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(600_000_000L, fragment.chapterApis[1].start_at)
        // The pick goes to HomeFragment.onChapterSelected, which seeks and closes the list. (The player
        // stops at the licence gate here, so the seek itself has no player to move.)
        list.laidOutRow(2).performClick()
        settle()
        assertNull(fragment.childFragmentManager.findFragmentByTag(ChapterListDialog::class.java.name))
    }

    @Test
    fun apiFailureShowsTheErrorDialogAndItsRetryAsksAgain() {
        val (_, fragment) = open("none")
        val requests = DataLayerTest.stub.requests("/api/v1/events/none")
        val chapters = DataLayerTest.stub.requests("/api/v1/events/none/chapters")
        val dialog = fragment.childFragmentManager.findFragmentByTag(MessageDialog::class.java.name) as MessageDialog
        val alert = dialog.requireDialog() as AlertDialog
        assertEquals("No such event: none", shadowOf(alert).message.toString())
        assertEquals("Retry", alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(DataLayerTest.stub.requests("/api/v1/events/none") > requests)
        assertTrue(DataLayerTest.stub.requests("/api/v1/events/none/chapters") > chapters)
    }

    @Test
    fun landscapeGoesFullscreen() {
        val controller = start("1001")
        val fragment = home(controller.get())
        // The device turns: the manifest keeps the activity, which hands the new configuration on.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        settle()
        val activity = controller.get()
        assertEquals(fragment, home(activity))
        assertEquals(View.GONE, fragment.binding.rootLayout.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
    }
}
