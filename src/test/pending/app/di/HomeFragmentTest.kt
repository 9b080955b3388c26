package app.di

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.di2.ViewModelFactory
import app.home.stream.CookieHeaderInterceptor
import app.home.stream.HomeViewModel
import app.http.RequestData
import app.iot2.PrefsStore
import app.locale.orientation.OrientationLocker
import app.network.monitor.NetworkMonitor
import app.ui.dialog.MessageDialog
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Pending (not compiled: move to src/test/java once HomeFragment is in the build, which waits on
 * PlayerView, PlayerController and PlayerControlsView; then host it in EventActivity). The event screen
 * against the API stand-in: details and footer (job 2), ping and the player's cookie header (3), the
 * controls (8), an API failure's dialog (14), rotation to landscape (15). Not run yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFragmentTest {
    companion object {
        init {
            DataLayerTest.stub
        }
    }

    class Host : FragmentActivity(), i.a.b {
        val graph = DataGraph(RuntimeEnvironment.getApplication())

        override fun androidInjector() = i.a.a<Any> { fragment ->
            fragment as HomeFragment
            fragment.viewModelFactory = ViewModelFactory(mapOf(HomeViewModel::class.java to j.a.a {
                HomeViewModel(graph.prefs.get() as PrefsStore, graph.repository.get() as StreamRepository)
            }))
            fragment.connectivityManager = NetworkMonitor()
            fragment.stylePlayerMode = OrientationLocker()
        }
    }

    private fun open(streamId: String): Pair<Host, HomeFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = HomeFragment().apply { arguments = bundleOf("streamId" to streamId, "language" to "en") }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        return host to fragment
    }

    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun detailsFooterPingAndCookieHeader() {
        val (_, fragment) = open("1001")
        val binding = fragment.binding
        assertEquals(View.VISIBLE, binding.bottomRightLayout.visibility)
        assertEquals("Viewer", binding.endTimeText.text.toString())
        assertEquals("Stage front\n1 Jan 2026 18:00\nUntil 1 Feb 2099\n", binding.startTimeText.text.toString())

        assertTrue(DataLayerTest.stub.requests("/api/v1/events/1001/ping") >= 1)
        val cookie = binding.playerView.playerController.requestModifiers.filterIsInstance<CookieHeaderInterceptor>().single()
        val request = cookie.modifyRequest(RequestData(0, Uri.parse("https://cdn.example/1001/manifest.mpd"), HashMap(), null))
        assertTrue(request.headers["Cookie"]!!.contains("CloudFront-Signature="))
    }

    @Test
    fun controlsCallTheirHandlersAndHide() {
        val (host, fragment) = open("1001")
        val controls = fragment.binding.playerControls
        controls.findViewById<ImageButton>(R.id.controls_mobile_ib_fullscreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.requestedOrientation)
        controls.findViewById<ImageButton>(R.id.presto_select_video_button).performClick()
        settle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(app.player.chapters.QualityDialog::class.java.name))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, controls.visibility)
    }

    @Test
    fun apiFailureShowsTheErrorDialog() {
        val (_, fragment) = open("none")
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(MessageDialog::class.java.name))
    }

    @Test
    fun landscapeGoesFullscreen() {
        val (host, fragment) = open("1001")
        fragment.onConfigurationChanged(Configuration(host.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        settle()
        assertEquals(View.GONE, fragment.binding.rootLayout.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.requestedOrientation)
    }
}
