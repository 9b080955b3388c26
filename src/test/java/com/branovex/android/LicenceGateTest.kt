/*
 * Checks how the player SDK behaves when its licence check fails under Robolectric: PlayerSDK
 * keeps the initialisation error in initError, and each route into playback tested here ends on
 * that error. The tests rely on StreamingApplication having started the SDK. They then go in
 * through a PlayerView, a bare PlayerController, the controller's LicenseRegistrar and
 * DashSourceFactory, collecting onError reports through PlayerEventAdapter and polling the main
 * looper until an error arrives. The registrar is also checked for the CDM name it gives each DRM
 * type, and against RefusingLicenceServer for the message a refused registration produces.
 */
package com.branovex.android

import android.os.Bundle
import android.os.Looper
import app.drm.DrmConfiguration
import app.drm.DrmTodayConfiguration
import app.drm.DrmType
import app.sdk.player.core.PlayerConfig
import app.ui.controls.CommonUtils
import com.branovex.android.player.PlayerView
import com.branovex.android.player.exceptions.BranovexPlayerException
import jp.symetix.streaming.StreamingApplication
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import licenceserver.RefusingLicenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.core.DashSourceFactory
import player.core.PlayerController
import player.core.PlayerEventAdapter
import player.core.PlayerController.PlayerState

/**
 * Jobs 16 and 17: the app's StreamingApplication starts the player SDK; the licence check fails
 * here (the native libraries can't load), the error is kept and every way into playback reports it.
 */
@RunWith(RobolectricTestRunner::class)
class LicenceGateTest {

    @Test
    fun sdkInitStoresTheLicenceErrorAndRethrowsIt() {
        // The stored error depends on the application class having started the SDK, so the test
        // first checks that it runs under StreamingApplication.
        assertTrue(RuntimeEnvironment.getApplication() is StreamingApplication)
        // waitForInit rethrows the stored failure, and the same instance comes back from initError
        // and from throwInitError.
        val error = assertThrows(Throwable::class.java) { PlayerSDK.waitForInit() }
        assertSame(error, PlayerSDK.initError)
        assertTrue(error is UnsatisfiedLinkError)
        assertSame(error, assertThrows(Throwable::class.java) { PlayerSDK.throwInitError() })
        // The lock is given back on the error path, so a later waiter does not time out.
        assertEquals(1, PlayerSDK.initLock.availablePermits())
        assertFalse(PlayerSDK.initialized)
        assertFalse(PlayerSDK.sdkReady)
        // getContext does not throw the error directly; it wraps the same instance as the cause of
        // a RuntimeException.
        assertSame(error, assertThrows(RuntimeException::class.java) { PlayerSDK.getContext() }.cause)
    }

    @Test
    fun playerViewWithItsPluginsOpensToTheLicenceErrorAndNothingPlays() {
        val view = PlayerView(RuntimeEnvironment.getApplication(), null)
        val controller = view.getPlayerController()
        // getPlayerController returns the same controller on each call, so the listener and the
        // open below act on the view's own controller.
        assertSame(controller, view.getPlayerController())
        // The SDK's subtitle view plugin puts its view in the player view, reachable by id.
        val subtitles = view.findViewById<android.view.View>(jp.symetix.viewerapp.R.id.presto_exo_subtitle_view)
        assertNotNull(subtitles)
        // viewsById holds that same view instance under the same id.
        assertSame(subtitles, controller.viewsById.get(jp.symetix.viewerapp.R.id.presto_exo_subtitle_view))
        val errors = mutableListOf<BranovexPlayerException>()
        controller.addPlayerListener(object : PlayerEventAdapter() {
            override fun onError(exception: BranovexPlayerException) {
                errors.add(exception)
            }
        })

        // A Widevine DASH stream, passed under the same Bundle keys the Builder reads.
        val extras = Bundle()
        extras.putString("INTENT_URL", "https://cdn.example/live/1001/stream.mpd")
        extras.putParcelable("INTENT_DRM_CONFIGURATION", DrmTodayConfiguration("", DrmType.Widevine,
            "merchant", "user", "session", "token", "asset", null, null, null, null, null, null, 0L))
        controller.open(PlayerConfig.Builder(extras).build())

        // The error arrives asynchronously, so the main looper is idled every 20 ms until one
        // arrives or 10 seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The open must end with exactly one error, of type 8, whose cause is the stored init
        // error; the controller is left Idle and not playing, with its config reference cleared.
        assertEquals(1, errors.size)
        assertEquals(8, errors[0].type)
        assertSame(PlayerSDK.initError, errors[0].cause)
        assertFalse(controller.isPlaying)
        assertNull(controller.playerConfigRef.get())
        assertEquals(PlayerState.Idle, controller.playbackState)
        // initError stays set after the failed open, so a later attempt meets the same error.
        assertNotNull(PlayerSDK.initError)
    }

    @Test
    fun theViewRegistrationNamesTheStreamsCdm() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val registrar = controller.LicenseRegistrar(controller,
            PlayerConfig.Builder(Bundle().apply { putString("INTENT_URL", "https://cdn.example/live/1001/stream.mpd") }).build())
        // The helper passes a plain DrmConfiguration with only the type set; Widevine, Oma and
        // Playready map to wv, oma and pr, and Wiseplay maps to the empty string.
        fun cdm(drm: DrmType) = registrar.getCdmName(DrmConfiguration("", drm, null, null, null, 0L))
        assertEquals("wv", cdm(DrmType.Widevine))
        assertEquals("oma", cdm(DrmType.Oma))
        assertEquals("pr", cdm(DrmType.Playready))
        assertEquals("", cdm(DrmType.Wiseplay))
    }

    @Test
    fun aStreamOnTheBestAvailableDrmAlsoStopsAtTheLicenceGate() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val errors = mutableListOf<BranovexPlayerException>()
        controller.addPlayerListener(object : PlayerEventAdapter() {
            override fun onError(exception: BranovexPlayerException) {
                errors.add(exception)
            }
        })
        controller.open(PlayerConfig.Builder(Bundle().apply {
            putString("INTENT_URL", "https://cdn.example/live/1001/stream.mpd")
            // With BestAvailable the open still ends on the stored init error, and errors.single()
            // requires exactly one report.
            putParcelable("INTENT_DRM_CONFIGURATION", DrmTodayConfiguration("", DrmType.BestAvailable,
                "merchant", "user", "session", "token", "asset", null, null, null, null, null, null, 0L))
        }).build())

        val end = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertSame(PlayerSDK.initError, errors.single().cause)
    }

    @Test
    fun theEventScreensStreamWithNoFallbackDrmGetsItsVideoAndAudioRenderers() {
        // As HomeFragment.openPlayer configures it (Widevine, no fallback scheme), past the gate.
        val config = DrmTodayConfiguration(HomeFragment.DRM_LICENSE_URL, DrmType.Widevine, "merchant", "user", "session",
            "token", "asset", null, null, null, null, null, null, CommonUtils.TIME_UNSET)
        // getRendererHolders is called directly on the factory, and four holders are expected in
        // the order the list gives.
        val holders = DashSourceFactory().getRendererHolders(PlayerController(RuntimeEnvironment.getApplication()), config)
        assertEquals(listOf(2, 1, 3, 4), holders.map { it.renderer.a_4 })
    }

    @Test
    fun aPlayreadyOrClearkeyStreamsViewRegistrationIsSentAndItsRefusalReported() {
        // The registration a started player sends: every scheme's is asked and its refusal reported.
        val server = RefusingLicenceServer(0).apply { pointUrlsHere() }
        try {
            for (drm in listOf(DrmType.Playready, DrmType.Clearkey)) {
                // Each DRM type gets a fresh controller and listener, so errors.last() reads only
                // that run's report.
                val controller = PlayerController(RuntimeEnvironment.getApplication())
                val errors = mutableListOf<String>()
                controller.addPlayerListener(object : PlayerEventAdapter() {
                    override fun onError(exception: BranovexPlayerException) {
                        errors.add(exception.causeMessage)
                    }
                })
                controller.LicenseRegistrar(controller, PlayerConfig.Builder(Bundle().apply {
                    putString("INTENT_URL", "https://cdn.example/live/1001/stream.mpd")
                    putParcelable("INTENT_DRM_CONFIGURATION", DrmTodayConfiguration("", drm, "merchant", "user", "session",
                        "token", "asset", null, null, null, null, null, null, 0L))
                }).build()).run()
                shadowOf(Looper.getMainLooper()).idle()
                // Both schemes must report the same refusal text as the cause message.
                assertEquals("Acme Player License invalid: Invalid license", errors.last())
            }
        } finally {
            server.stop()
        }
    }
}
