/*
 * Drives Widevine licence requests through WidevineSessionProvider against a local refusing
 * licence server, then checks where each request went and which error came back. Each test builds
 * a PlayerController and adds a RequestModifier that records the outgoing request and returns it
 * unchanged. It then creates the session manager for a video track and invokes its licence
 * callback. DRMtoday configurations surface DrmTodayException directly, while a plain
 * DrmConfiguration surfaces an IOException whose cause is that exception. The server redirects the
 * URL settings to itself, so the @After stop must run for later tests to see the settings as they
 * were.
 */
package app.drm

import android.app.Application
import android.net.Uri
import android.os.Bundle
import app.config.PlaybackConstants
import app.http.RequestData
import app.http.RequestModifier
import com.branovex.android.drm.DrmTodayException
import com.branovex.android.player.exceptions.BranovexPlayerException
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import h.g.a.b.t0.g_2
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import licenceserver.RefusingLicenceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.core.DrmSessionManager
import player.core.PlayerController
import player.core.RendererFactoryProvider
import player.core.WidevineSessionProvider
import java.io.IOException

/** Licence requests against the refusing licence-server stand-in end in DRMtoday's error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenceServerRefusalTest {

    /**
     * JUnit makes a new instance of this class for each test method, so every test gets its own
     * server, and the URL settings point at it from construction on.
     */
    private val server = RefusingLicenceServer(0).apply { pointUrlsHere() }

    @After
    fun stop() {
        // Puts the URL settings back as the run had them (a test that started the app points them at its stand-in).
        server.stop()
    }

    /** A streaming licence: no renewal (C.TIME_UNSET). */
    private fun config(drm: DrmType) = DrmTodayConfiguration("https://lic.example/", drm, "merchant", "user",
        "session", "token", "asset-1", null, null, null, null, null, null, Long.MIN_VALUE + 1)

    @Test
    fun theWidevineSessionAsksTheWidevineProxyAndRethrowsTheServersError() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val asked = mutableListOf<Uri>()
        // The modifier only records the URI and hands the same request on, so it observes the
        // licence request without changing where it goes.
        controller.requestModifiers.add(RequestModifier { request -> asked.add(request.uri); request })
        // The cast fails with ClassCastException if the provider returns any other kind of track
        // selector.
        val manager = WidevineSessionProvider().createTrackSelector(controller, config(DrmType.Widevine),
            RendererFactoryProvider.TrackType.Video) as DrmSessionManager

        val error = assertThrows(DrmTodayException::class.java) {
            manager.licenseCallback.a(PlaybackConstants.DRM_SCHEME_ID_1, g_2(byteArrayOf(8, 1), ""))
        }
        // single() fails if no request, or more than one, passed through the modifiers.
        assertEquals(2, error.errorCode)
        // The configuration names lic.example, yet the request is expected on localhost. So the
        // redirected URL settings decide the host, while the Widevine proxy path and an assetId
        // query parameter come from the DRMtoday configuration.
        assertEquals("/license-proxy-widevine/cenc/", asked.single().path)
        assertEquals("localhost", asked.single().host)
        assertNotNull(asked.single().getQueryParameter("assetId"))
    }

    @Test
    fun aPlainLicenceUrlGetsTheConfigurationsExtrasAsHeadersAndTheRefusalComesBack() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val sent = mutableListOf<RequestData>()
        controller.requestModifiers.add(RequestModifier { request -> sent.add(request); request })
        val extras = Bundle().apply { putString("Content-Type", "application/json"); putString("x-custom", "1") }
        // The expected path "/wv/licence" holds only if server.url() ends with a slash; otherwise
        // the suffix would join the host part.
        val plain = DrmConfiguration(server.url() + "wv/licence", DrmType.Widevine, null, extras, null, Long.MIN_VALUE + 1)
        val manager = WidevineSessionProvider().createTrackSelector(controller, plain,
            RendererFactoryProvider.TrackType.Video) as DrmSessionManager

        val error = assertThrows(IOException::class.java) {
            manager.licenseCallback.a(PlaybackConstants.DRM_SCHEME_ID_1, g_2(byteArrayOf(8, 1), ""))
        }
        // Unlike the DRMtoday case above, the refusal arrives wrapped, so the code is read from
        // the cause; a different cause type fails this cast.
        assertEquals(2, (error.cause as DrmTodayException).errorCode)
        val request = sent.single()
        // The Bundle extras reach the recorded request as headers under their own names, next to
        // the request type the test expects.
        assertEquals(4, request.type)
        assertEquals("/wv/licence", request.uri.path)
        assertEquals("application/json", request.headers["Content-Type"])
        assertEquals("1", request.headers["x-custom"])
    }

    @Test
    fun aRenewalNeedsTheOfflineIdTheKeysAreStoredUnder() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        // 60_000L instead of the no-renewal value makes this a renewing licence; only the offline
        // id differs between the two calls.
        fun renewing(offlineId: String?) = DrmTodayConfiguration("https://lic.example/", DrmType.Widevine, "merchant",
            "user", "session", "token", "asset-1", null, null, null, null, null, offlineId, 60_000L)

        // Without an offline id, building the selector itself throws. No licence request is made;
        // the error carries an UnsupportedDrmException as cause.
        val error = assertThrows(BranovexPlayerException::class.java) {
            WidevineSessionProvider().createTrackSelector(controller, renewing(null), RendererFactoryProvider.TrackType.Video)
        }
        assertEquals(13, error.type)
        assertEquals(2, (error.cause as UnsupportedDrmException).reason)
        // The same renewing configuration with "offline-1" builds without throwing.
        assertNotNull(WidevineSessionProvider().createTrackSelector(controller, renewing("offline-1"),
            RendererFactoryProvider.TrackType.Video))
    }

    @Test
    fun aStreamOnTheBestAvailableDrmGoesToTheBestSchemesProvider() {
        val best = DrmConfiguration(server.url(), DrmType.BestAvailable, null, null, null, Long.MIN_VALUE + 1)
        // In this Robolectric environment BestAvailable is expected to resolve to Widevine, and
        // the Widevine provider then accepts the video track.
        assertEquals(DrmType.Widevine, best.resolveDrm())
        assertTrue(WidevineSessionProvider().supportsTrack(RendererFactoryProvider.TrackType.Video, best))
    }

    @Test
    fun theEventScreensLicenceUrlCarriesTheProxyPathOnce() {
        // The event screen's own licence server, not the URL setting; the request is turned to this machine.
        System.clearProperty("branovex.drmtoday.url")
        // Clearing the property leaves DrmTodayConfiguration with the HomeFragment URL; the @After
        // stop puts the settings back afterwards.
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val asked = mutableListOf<Uri>()
        // The URI is recorded before it is rewritten, so asked holds the real target while the
        // request itself goes to server.url().
        controller.requestModifiers.add(RequestModifier { request -> asked.add(request.uri); request.uri = Uri.parse(server.url()); request })
        val manager = WidevineSessionProvider().createTrackSelector(controller, DrmTodayConfiguration(HomeFragment.DRM_LICENSE_URL,
            DrmType.Widevine, "merchant", "user", "session", "token", "asset-1", null, null, null, null, null, null, Long.MIN_VALUE + 1),
            RendererFactoryProvider.TrackType.Video) as DrmSessionManager

        assertThrows(DrmTodayException::class.java) {
            manager.licenseCallback.a(PlaybackConstants.DRM_SCHEME_ID_1, g_2(byteArrayOf(8, 1), ""))
        }
        // Exactly one request, to the DRMtoday host with the proxy path appearing once rather than
        // appended to a URL that already holds it.
        assertEquals("lic.drmtoday.com", asked.single().host)
        assertEquals("/license-proxy-widevine/cenc/", asked.single().path)
    }
}
