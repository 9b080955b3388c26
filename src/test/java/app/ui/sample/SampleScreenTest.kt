/*
 * Starts the app the way its launcher intent would, resolving the launcher activity through the
 * package manager, and checks the sample screen it lands on against the responses DataLayerTest
 * serves. Every test runs after start(), which builds and sets up the activity and then settles
 * the main looper for three seconds so the API calls can answer. Tests find views through view()
 * and reach the activity through controller. Expected texts depend on whether LocaleManager
 * reports Japanese. A restart inside a test destroys the controller and calls start() again, which
 * replaces controller.
 */
package app.ui.sample

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.player.chapters.QualityDialog
import app.di.DataLayerTest
import app.locale.LocaleManager
import com.branovex.android.player.PlayerView
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import player.core.PlayerController

/**
 * The sample screen as the app starts it: the launcher activity from the manifest (its start
 * destination is the sample screen) against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SampleScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() {
            // Runs once for the class, before any activity is started.
            DataLayerTest.pointAppHere()
        }
    }

    private lateinit var controller: ActivityController<Activity>
    /**
     * This is a getter, so once start() replaces the controller, activity refers to the new
     * instance.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The package-restricted MAIN/LAUNCHER intent resolves to whichever activity the manifest
        // marks as launcher, so the test follows the manifest instead of naming a class.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val name = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        settle()
    }

    @Test
    fun showsTheMasterInfoTextsFromTheApi() {
        // The expected texts are the Japanese ones when the language code is ja and the English
        // ones otherwise.
        val ja = LocaleManager.currentLanguageCode(activity) == "ja"
        assertEquals(if (ja) "ようこそ" else "Welcome", view<TextView>(R.id.tvHeader).text.toString())
        assertEquals(if (ja) "サンプル動画で再生を確認できます。" else "Check playback with the sample video.",
            view<TextView>(R.id.tvPlayerDescription).text.toString())
        // The footer goes in through loadDataWithBaseURL, so its content is read from the shadow's
        // record of the last call rather than from the view.
        val footer = shadowOf(view<WebView>(R.id.webViewBottom)).lastLoadDataWithBaseURL
        assertEquals(if (ja) "お問い合わせ" else "Contact", footer.data)
    }

    @Test
    fun aStoredMasterInfoStandsUnlessTheApisLanguageVersionIsNewer() {
        val lang = LocaleManager.currentLanguageCode(activity)
        val welcome = view<TextView>(R.id.tvHeader).text.toString()
        val prefs = activity.getSharedPreferences("pref_name", Context.MODE_PRIVATE)
        // Each pair holds a stored version and the header expected after a restart: version 2 is
        // not older than the API's, so Stored stands; version 1 is older, so the API's welcome
        // text replaces it.
        for ((version, shown) in listOf(2 to "Stored", 1 to welcome)) {
            // The API stand-in's language version is 2.
            prefs.edit().putString("pref_key_master_info",
                """{"header":[{"language":"$lang","content":"Stored"}],"version":$version}""").commit()
            // The old activity is torn down before start() builds a fresh one, so the stored info
            // is read again on create.
            controller.pause().stop().destroy()
            start()
            assertEquals(shown, view<TextView>(R.id.tvHeader).text.toString())
        }
        // The master info fetched over the older one is stored in its place.
        assertTrue(prefs.getString("pref_key_master_info", null)!!.contains(welcome))
    }

    @Test
    fun theSampleVideoOpensUpToTheLicenceCheck() {
        // The sample video info with its DRM token opens the player, whose licence check fails here.
        val error = view<TextView>(R.id.tvErrorMessage)
        // With the licence check failing, the error view must be visible and show the SDK's
        // initialisation message.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Error while initializing the SDK", error.text.toString())

        // The controls are attached to that player: the play/pause button is hidden while it buffers.
        val player = view<PlayerView>(R.id.playerVideoView).getPlayerController()
        // The states are set directly on the controller, going through Preparing first, and
        // settle(200) gives the controls time to react.
        player.setPlaybackState(PlayerController.PlayerState.Preparing)
        player.setPlaybackState(PlayerController.PlayerState.Buffering)
        settle(200)
        assertEquals(View.GONE, view<View>(R.id.presto_play_pause_button).visibility)
    }

    @Test
    fun fullscreenHidesEverythingAroundThePlayerAndLocksTheDrawer() {
        // Switching the qualifiers to landscape and dispatching the configuration change puts the
        // screen in fullscreen; if the window has no token yet, it is made visible so that layout
        // runs.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        if (activity.window.decorView.windowToken == null) controller.visible()
        settle()
        assertEquals(View.GONE, view<View>(R.id.clToolbar).visibility)
        assertEquals(View.GONE, view<View>(R.id.clHeader).visibility)
        assertEquals(View.GONE, view<View>(R.id.tvPlayerDescription).visibility)
        assertEquals(View.GONE, view<View>(R.id.webViewBottom).visibility)
        // The DrawerLayout is the first child of the content view; LOCKED_CLOSED at START means
        // the drawer cannot be opened while in fullscreen.
        val drawer = view<ViewGroup>(android.R.id.content).getChildAt(0) as DrawerLayout
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun controlsOpenTheQualityDialogAndTheDrawerAndFullscreenFreesTheOrientationAgain() {
        val controls = view<View>(R.id.playerControls)
        // The quality button adds QualityDialog to the sample fragment's child fragment manager
        // under the dialog's class name, and the sample fragment is reached as the nav host's only
        // child.
        controls.findViewById<View>(R.id.presto_select_video_button)!!.performClick()
        settle(200)
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
        val sample = host.childFragmentManager.fragments.single()
        assertTrue(sample.childFragmentManager.findFragmentByTag(QualityDialog::class.java.name) != null)
        // The chapter button is expected hidden on this screen.
        assertEquals(View.GONE, controls.findViewById<View>(R.id.controls_mobile_ib_chapter)!!.visibility)

        controls.findViewById<View>(R.id.imgMenu)!!.performClick()
        // The drawer slides as it is drawn.
        repeat(20) {
            settle(50)
            activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        }
        val drawer = view<ViewGroup>(android.R.id.content).getChildAt(0) as DrawerLayout
        assertTrue(drawer.isOpen)

        // Fullscreen turns the screen; back in portrait the orientation follows the system's auto-rotate again.
        val fullscreen = controls.findViewById<View>(R.id.controls_mobile_ib_fullscreen)!!
        // The first press requests sensor landscape; the loop then turns the screen to landscape,
        // presses again to leave fullscreen and turns back to portrait, after which the requested
        // orientation is UNSPECIFIED.
        fullscreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        for (turn in listOf("+land", "+port")) {
            RuntimeEnvironment.setQualifiers(turn)
            controller.configurationChange()
            settle(200)
            if (turn == "+land") fullscreen.performClick()
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun aLinkInTheBottomWebViewOpensOutsideTheApp() {
        val webView = view<WebView>(R.id.webViewBottom)
        val url = Uri.parse("https://outside.example/contact")
        // The request is built by hand as a tapped link would produce it: a main-frame GET with a
        // user gesture and no redirect.
        val request = object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A return value of true means the WebView does not load the URL itself; the client
        // instead starts an ACTION_VIEW activity with the same Uri.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, request))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.data)
    }

    /**
     * Throws if the id is absent, so a missing view fails the test at the lookup.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /** Runs the main looper while the API calls answer. */
    private fun settle(ms: Long = 3000) {
        // The loop idles and sleeps for the whole span even when nothing is pending, so each call
        // costs ms of wall time; the 50 ms sleep lets background threads post their results to the
        // looper.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
