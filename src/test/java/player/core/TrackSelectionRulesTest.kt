package player.core

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import app.drm.KeyStatus
import app.sdk.player.core.PlayerConfig
import com.branovex.android.PlayerSDK
import com.branovex.sdk.debug.view.ListHostActivity
import com.branovex.sdk.debug.view.TrackSelectionsFragment
import com.google.android.exoplayer2.BaseRenderer
import drm.today.filter.RangeTrackFilter
import h.g.a.b.a0
import h.g.a.b.c1.j_2
import h.g.a.b.d1.n_2
import h.g.a.b.p0
import h.g.a.b.y0.j0
import h.g.a.b.y0.k0
import h.g.a.b.y0.x
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * ExtendedTrackSelector's video rules (HD gate, viewport cap, range limits, codec support,
 * group scoring) and VideoTrackSelection's bandwidth rules, on formats built here and a stand-in
 * video renderer that supports AVC and HEVC.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackSelectionRulesTest {

    private class VideoRenderer(private val hardware: Boolean) : BaseRenderer(2) {
        override fun a(format: a0): Int = when (n_2.g(format.f)) {
            "video/avc", "video/hevc" -> 4 or (if (hardware) 0x8000 else 0)
            else -> 0
        }
    }

    /** A bandwidth meter whose estimate the test sets. */
    private class Meter(var estimate: Long) : j_2(null, SparseArray<Long>().apply { put(0, estimate) }, 2000, null, true) {
        override fun f() = estimate
    }

    private var tiers: FormatSupportChecker? = null

    @Before
    fun tiersAsTheAppSetsThem() {
        tiers = PlayerSDK.sessionHolder
        PlayerSDK.sessionHolder = ResolutionTierSelector()
    }

    @After
    fun restore() {
        PlayerSDK.sessionHolder = tiers
    }

    private fun video(width: Int, height: Int, bitrate: Int, codecs: String = "avc1.640028") = a0().apply {
        o = width; p = height; e = bitrate; f = codecs; i = n_2.c(codecs) ?: "video/unknown"
    }

    private fun selector(meter: Meter = Meter(800_000L), block: ExtendedTrackSelector.() -> Unit = {}) =
        ExtendedTrackSelector().apply {
            videoTrackConfig.estimator = meter
            viewportWidth = 3840
            viewportHeight = 2160
            block()
        }

    private fun select(selector: ExtendedTrackSelector, hardware: Boolean, vararg groups: j0) =
        selector.f(arrayOf(VideoRenderer(hardware)), k0(*groups), x.a(Any()), p0.a).d as ExtendedTrackSelector.SelectionState

    private fun keptIndices(state: ExtendedTrackSelector.SelectionState) =
        state.videoGroup.getTracks().map { it.trackIndex }.sorted()

    private val ladder = j0("video", video(3840, 2160, 16_000_000), video(1920, 1080, 6_000_000),
        video(1280, 720, 3_000_000), video(640, 360, 800_000), video(960, 540, 1_500_000, "vp09.00.10.08"))

    @Test
    fun formatsBreakingARuleAreLeftOutOfTheVideoSelection() {
        // The unsupported VP9 rendition never makes it; everything else fits a 4K view.
        assertEquals(listOf(0, 1, 2, 3), keptIndices(select(selector(), true, ladder)))
        // A 1280x720 view keeps nothing larger than the smallest rendition covering it.
        assertEquals(listOf(2, 3), keptIndices(select(selector { viewportWidth = 720; viewportHeight = 1280 }, true, ladder)))
        // Without HD playback, 1280 wide or 720 high is too much.
        assertEquals(listOf(3), keptIndices(select(selector { hdPlaybackEnabled = false }, true, ladder)))
        // The controller's video filter limits go through the range filter.
        val limited = selector { videoEvaluator.primaryLimits = TrackLimits.Builder().apply { maxBitrate = 5_000_000 }.build() }
        assertEquals(listOf(2, 3), keptIndices(select(limited, true, ladder)))
        // The download's allowed renditions.
        assertEquals(listOf(1, 3), keptIndices(select(selector { videoAllowedIndices = setOf(1, 3, 4) }, true, ladder)))
    }

    @Test
    fun hevcOutranksAvcOnlyWithAHardwareDecoder() {
        val avc = j0("avc", video(1920, 1080, 6_000_000), video(1280, 720, 3_000_000))
        val hevc = j0("hevc", video(1920, 1080, 4_000_000, "hvc1.1.6.L120.90"), video(1280, 720, 2_000_000, "hvc1.1.6.L93.90"))
        assertEquals(1, select(selector(), true, avc, hevc).videoGroup.streamIndex)
        assertEquals(0, select(selector(), false, avc, hevc).videoGroup.streamIndex)
        assertEquals(0, select(selector { preferredVideoIndex = 0 }, true, avc, hevc).videoGroup.streamIndex)
    }

    @Test
    fun theBandwidthRuleStartsLowAndMovesOnlyWithEnoughBuffer() {
        val group = j0("video", video(640, 360, 600_000), video(1280, 720, 3_000_000), video(960, 540, 1_500_000))
        val meter = Meter(800_000L)
        val state = select(selector(meter), true, group)
        val selection = state.videoSelection as VideoTrackSelection
        // No measurement yet: the highest rendition within the initial bitrate.
        assertSame(group.c[0], selection.l())

        meter.estimate = 4_000_000L
        selection.j(0L, 5_000_000L, 0L, emptyList<h.g.a.b.y0.m0.l_2>(), null)
        assertSame(group.c[0], selection.l())
        selection.j(0L, 12_000_000L, 0L, emptyList<h.g.a.b.y0.m0.l_2>(), null)
        assertSame(group.c[1], selection.l())

        meter.estimate = 2_500_000L
        selection.j(0L, 30_000_000L, 0L, emptyList<h.g.a.b.y0.m0.l_2>(), null)
        assertSame(group.c[1], selection.l())
        selection.j(0L, 12_000_000L, 0L, emptyList<h.g.a.b.y0.m0.l_2>(), null)
        assertSame(group.c[2], selection.l())
    }

    @Test
    fun aKeyStatusChangeRecomputesTheRestrictedVideoTracks() {
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        val selector = selector()
        val state = select(selector, true, ladder)
        selector.e(state)
        // The controller hands its track selector the DRM key news, as the player it opens does.
        controller.listeners.readyListeners.add(selector)
        val selection = state.videoSelection as VideoTrackSelection
        selection.blacklist[0] = true

        KeyMetadataStore(false, controller.listeners).updateKRM(ByteArray(16) { 1 }, ByteArray(16) { 2 }, KeyStatus.Usable)
        shadowOf(Looper.getMainLooper()).idle()
        // No key of these clear renditions failed, so none stays restricted.
        assertFalse(selection.blacklist[0])
    }

    @Test
    fun theSelectionsListNamesTheRenditionTheSelectionChose() {
        val host = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
        val controller = host.playerView.getPlayerController()
        val selections = TrackSelectionsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, selections).commitNow()
        // The controller's track selector, built as opening a player builds it.
        val selector = ExtendedTrackSelector(VideoTrackSelection.SelectionState(controller, null), PlayerStateProvider(controller),
            TrackSelectionHandler(controller), PlayerConfig.Builder(Bundle().apply { putString("INTENT_URL", "https://cdn.example/a.mpd") }).build())
        val state = select(selector.apply { videoTrackConfig.estimator = Meter(800_000L); viewportWidth = 3840; viewportHeight = 2160 }, true, ladder)
        selector.e(state)
        val selection = state.videoSelection as VideoTrackSelection
        selection.j(0L, 0L, 0L, emptyList<h.g.a.b.y0.m0.l_2>(), null)
        shadowOf(Looper.getMainLooper()).idle()
        // The 360p rendition, the fourth of the selection's formats (highest bitrate first).
        assertSame(selection.l(), selections.items.single().track.format)
    }
}
