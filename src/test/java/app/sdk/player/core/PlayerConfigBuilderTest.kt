/*
 * Drives PlayerConfig.Builder with Bundles shaped like the app's launch extras and checks the
 * fields of the built config. The extras helper makes every Bundle: it puts the URL under
 * INTENT_URL and then runs the caller's block, so a test can add or override keys. typeOf reduces
 * a URL to the content type the builder guesses. Invalid input surfaces as
 * IllegalArgumentException, in some cases from the Builder constructor before build, and a missing
 * URL as NullPointerException. The last test hands a built config to a PlayerController through
 * open and reads the text tracks it then exposes.
 */
package app.sdk.player.core

import android.app.Application
import android.os.Bundle
import app.drm.DrmTodayConfiguration
import app.drm.DrmType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.core.PlayerController

/** The intent extras the app puts in a Bundle become the PlayerConfig the controller opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerConfigBuilderTest {

    /**
     * A null url leaves INTENT_URL out entirely, which the missing-URL case relies on; the block
     * runs after the URL is put, so it can also replace it.
     */
    private fun extras(url: String?, block: Bundle.() -> Unit = {}) = Bundle().apply {
        if (url != null) putString("INTENT_URL", url)
        block()
    }

    private fun typeOf(url: String) = PlayerConfig.Builder(extras(url)).build().contentType

    @Test
    fun theContentTypeIsGuessedFromTheUrlUnlessGiven() {
        // The guess follows the URL's form: .mpd gives 0, .m3u8 in any letter case and with a
        // query string gives 1, an .ism/Manifest path gives 2, and a plain file gives 3.
        assertEquals(0, typeOf("https://cdn.example/live/1001/stream.mpd"))
        assertEquals(1, typeOf("https://cdn.example/vod/master.M3U8?token=1"))
        assertEquals(2, typeOf("https://cdn.example/ss/video.ism/Manifest"))
        assertEquals(3, typeOf("file:///sdcard/Movies/clip.mp4"))
        // A format hint in the Manifest suffix overrides the .ism rule, so mpd-time-csf yields 0
        // and m3u8-aapl yields 1 instead of 2.
        assertEquals(0, typeOf("https://cdn.example/video.ism/Manifest(format=mpd-time-csf)"))
        assertEquals(1, typeOf("https://cdn.example/video.ism/Manifest(format=m3u8-aapl)"))
        // An explicit INTENT_CONTENT_TYPE wins over the guess: this .mpd URL alone would give 0,
        // but the extra's 1 is kept.
        assertEquals(1, PlayerConfig.Builder(extras("https://cdn.example/stream.mpd") {
            putInt("INTENT_CONTENT_TYPE", 1)
        }).build().contentType)

        // An extension that matches no rule fails at build, while an out-of-range explicit type
        // such as 7 is already rejected by the constructor, since that lambda never calls build.
        assertThrows(IllegalArgumentException::class.java) {
            PlayerConfig.Builder(extras("https://cdn.example/video.bin")).build()
        }
        assertThrows(IllegalArgumentException::class.java) {
            PlayerConfig.Builder(extras("https://cdn.example/stream.mpd") { putInt("INTENT_CONTENT_TYPE", 7) })
        }
    }

    @Test
    fun extrasAreReadUnderTheirKeysAndHeadersMergeWithTheSpecificOnesWinning() {
        // Only its identity matters here, because the config must hold this same instance, as
        // assertSame checks.
        val drm = DrmTodayConfiguration("", DrmType.Widevine, "merchant", "user", "session", "token",
            "asset", null, null, null, null, null, null, 0L)
        val config = PlayerConfig.Builder(extras("https://cdn.example/stream.mpd") {
            putBoolean("INTENT_START_PLAYING", false)
            putLong("INTENT_POSITION_TO_PLAY", 42_000L)
            putParcelable("INTENT_DRM_CONFIGURATION", drm)
            putString("INTENT_PREFERRED_AUDIO_LANGUAGE", "ja")
            putString("INTENT_DOWNLOAD_FOLDER", "/data/downloads")
            // Headers and query parameters each come as a general Bundle and a specific one, and
            // keys A and q appear in both with different values to show which one wins.
            putBundle("INTENT_HEADER_PARAMS_BUNDLE", Bundle().apply { putString("A", "1"); putString("B", "shared") })
            putBundle("INTENT_CONTENT_PARAMETERS", Bundle().apply { putString("A", "2") })
            putBundle("INTENT_QUERY_PARAMS_BUNDLE", Bundle().apply { putString("q", "all") })
            putBundle("INTENT_SEGMENT_QUERY_PARAMETERS", Bundle().apply { putString("q", "seg") })
        }).build()

        assertFalse(config.startPlaying)
        assertEquals(42_000L, config.positionToPlay)
        assertSame(drm, config.drmConfiguration)
        assertEquals("ja", config.preferredAudioLanguage)
        assertEquals("/data/downloads", config.downloadFolder)
        // Content headers take A from INTENT_CONTENT_PARAMETERS (2) over the general 1, segment
        // headers keep the general 1, and B, present only in the general Bundle, still reaches the
        // content headers; queries resolve the same way to all and seg.
        assertEquals("2", config.contentHeaders.getString("A"))
        assertEquals("1", config.segmentHeaders.getString("A"))
        assertEquals("shared", config.contentHeaders.getString("B"))
        assertEquals("all", config.contentQueryParams.getString("q"))
        assertEquals("seg", config.segmentQueryParams.getString("q"))

        // A value of the wrong Bundle type is rejected in the constructor, with a message naming
        // the expected type and the key.
        val wrongType = assertThrows(IllegalArgumentException::class.java) {
            PlayerConfig.Builder(extras("https://cdn.example/stream.mpd") { putString("INTENT_START_PLAYING", "no") })
        }
        assertEquals("Expected a Boolean for the value of INTENT_START_PLAYING", wrongType.message)
        // With no INTENT_URL the constructor throws NullPointerException rather than
        // IllegalArgumentException.
        assertThrows(NullPointerException::class.java) { PlayerConfig.Builder(extras(null)) }
    }

    @Test
    fun subtitleExtrasBecomeTheControllersSideloadedTextTracks() {
        // Each subtitle is its own Bundle inside an ArrayList under
        // INTENT_SUBTITLE_BUNDLE_ARRAYLIST, and its four fields are expected unchanged on the
        // track.
        val subtitle = Bundle().apply {
            putString("INTENT_SUBTITLE_URL", "https://cdn.example/subs/ja.vtt")
            putString("INTENT_SUBTITLE_MIME_TYPE", "text/vtt")
            putString("INTENT_SUBTITLE_LANGUAGE", "ja")
            putString("INTENT_SUBTITLE_NAME", "Japanese")
        }
        val config = PlayerConfig.Builder(extras("https://cdn.example/stream.mpd") {
            putParcelableArrayList("INTENT_SUBTITLE_BUNDLE_ARRAYLIST", arrayListOf(subtitle))
        }).build()
        val controller = PlayerController(RuntimeEnvironment.getApplication())
        controller.open(config)

        // single() also requires that exactly one text track exists after open.
        val track = controller.trackCollection.textTracks.single()
        assertEquals("https://cdn.example/subs/ja.vtt", track.url)
        assertEquals("text/vtt", track.mimeType)
        assertEquals("ja", track.language)
        assertEquals("Japanese", track.name)
    }
}
