/*
 * Launches EventActivity, clicks the fifth menu row, then finds the single IntroWebViewFragment
 * inside the nav_main NavHostFragment and checks the URL its WebView loaded and that JavaScript is
 * on.
 */
package jp.symetix.streaming.ui.mainComponent.sample

import android.os.Looper
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import app.di.DataLayerTest
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The intro web view as EventActivity's menu opens it: the Terms of use row loads its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class IntroWebViewFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() = DataLayerTest.pointAppHere()
    }

    @Test
    fun theTermsOfUseRowLoadsItsPage() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(EventActivity::class.java, launcher).setup().get()
        val menu = activity.binding.recyclerViewMenu
        // The menu needs a measure and layout pass before getChildAt returns row views; index 4 is
        // the fifth row, Terms of use in the English menu order.
        menu.measure(0, 0)
        menu.layout(0, 0, 600, 2000)
        menu.getChildAt(4).performClick() // Terms of use
        // Idling lets the main looper finish the click's work before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
        val page = host.childFragmentManager.fragments.filterIsInstance<IntroWebViewFragment>().single()
        val webView = page.requireView().findViewById<WebView>(R.id.webView)!!
        // lastLoadedUrl is Robolectric's record of the last loadUrl call; no page is fetched.
        assertEquals("https://live.example/terms", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }
}
