package drm.today.filter

import android.app.Application
import h.g.a.b.a0
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.core.TrackLimits

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RangeTrackFilterTest {

    private fun format(width: Int, height: Int, bitrate: Int, frameRate: Float = -1f) = a0().apply {
        o = width; p = height; e = bitrate; q = frameRate
    }

    private fun limits(block: TrackLimits.Builder.() -> Unit) = TrackLimits.Builder().apply(block).build()

    private fun flagsOf(filter: RangeTrackFilter, format: a0, strict: Boolean = false): Int {
        val request = FormatFilterRequest(format, 2, arrayOf(format), strict)
        filter.apply(request)
        return request.flags
    }

    @Test
    fun aFormatInsideTheLimitsIsNotFlagged() {
        val filter = RangeTrackFilter(limits { maxWidth = 1920; maxHeight = 1080; maxBitrate = 8_000_000 }, null)
        assertEquals(0, flagsOf(filter, format(1280, 720, 3_000_000, 30f)))
    }

    @Test
    fun theFirstBrokenLimitSetsItsBit() {
        val filter = RangeTrackFilter(limits {
            minFrameRate = 24f; maxFrameRate = 30f; maxBitrate = 5_000_000; maxWidth = 1280; maxHeight = 720
            maxPixelCount = 1280 * 600
        }, null)
        assertEquals(32, flagsOf(filter, format(3840, 2160, 20_000_000, 60f)))
        assertEquals(64, flagsOf(filter, format(3840, 2160, 20_000_000, 25f)))
        assertEquals(128, flagsOf(filter, format(1920, 1080, 4_000_000)))
        assertEquals(256, flagsOf(filter, format(1280, 1080, 4_000_000)))
        assertEquals(512, flagsOf(filter, format(1280, 720, 4_000_000)))
    }

    @Test
    fun ignoreMaxSizeKeepsOnlyTheLowerSizeBoundsAndThePixelCount() {
        val filter = RangeTrackFilter(limits {
            minWidth = 640; maxWidth = 1280; maxHeight = 720; ignoreMaxSize = true; maxPixelCount = 1920 * 1080
        }, null)
        assertEquals(0, flagsOf(filter, format(1920, 1080, 1)))
        assertEquals(128, flagsOf(filter, format(320, 180, 1)))
        assertEquals(512, flagsOf(filter, format(3840, 2160, 1)))
    }

    @Test
    fun strictRequestsUseTheFallbackLimitsWhichTheFilterLeavesUnset() {
        val tight = limits { maxWidth = 640 }
        val filter = RangeTrackFilter(tight, tight)
        assertEquals(128, flagsOf(filter, format(1920, 1080, 1)))
        assertEquals(0, flagsOf(filter, format(1920, 1080, 1), strict = true))
    }
}
