package jp.symetix.streaming.ui.mainComponent.sample

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: the intro web view loads the URL it is given. */
@RunWith(RobolectricTestRunner::class)
class IntroWebViewFragmentTest {
    @Test
    fun loadsTheUrlItIsGiven() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, IntroWebViewFragment.newInstance("https://live.example/terms")).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals("https://live.example/terms", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }
}
