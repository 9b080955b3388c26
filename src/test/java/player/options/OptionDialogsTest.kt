/*
 * Shows TrackSelectionDialog over a ListHostActivity's PlayerView and checks that it lists the
 * controller's audio tracks through a Converter, and that a click updates both the controller and
 * the ExtendedTrackSelector put into its rendererSession. The fields are built per test instance,
 * so each test starts from a fresh activity, controller and selector.
 */
package player.options

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import app.util.Converter
import com.branovex.sdk.debug.view.ListHostActivity
import drm.today.track.AudioTrackInfo
import h.g.a.b.a0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import player.core.ExtendedTrackSelector

/** The SDK's option dialogs, shown for a PlayerView over its controller's tracks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionDialogsTest {

    private val screen = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
    private val controller = screen.playerView.getPlayerController()
    private val selector = ExtendedTrackSelector().also { controller.rendererSession.set(it) }
    /**
     * A null track stands for the disable row, which is shown as Off.
     */
    private val label = Converter<AudioTrackInfo, String> { it?.displayName ?: "Off" }

    private fun audio(name: String) = AudioTrackInfo(-1, a0.m(name, name, "audio/mp4", "audio/mp4a-latm", "mp4a.40.2", 128_000, 0, 0, "en"))

    private fun OptionPage<*>.open(): AlertDialog {
        // Idling the main looper lets the show complete, so getLatestDialog returns this dialog.
        show(screen.fragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.items() = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }

    @Test
    fun theAudioDialogListsTheTracksAndAPickSelectsIt() {
        val english = audio("English")
        val german = audio("Deutsch")
        controller.trackCollection.audioTracks += listOf(english, german)

        // With the first boolean after the title false, no Off row is added and the items are just
        // the track names.
        val dialog = TrackSelectionDialog.newInstance(screen.playerView, "Audio", false, false, label).open()
        assertEquals(listOf("English", "Deutsch"), dialog.items())

        shadowOf(dialog).clickOnItem(1)
        assertSame(german, controller.currentAudioTrack)
        assertSame(german, selector.audioOverrideTrack)
    }

    @Test
    fun withADisableRowTheFirstRowTurnsTheTrackOff() {
        val english = audio("English")
        controller.trackCollection.audioTracks += english
        controller.currentAudioTrack = english

        val dialog = TrackSelectionDialog.newInstance(screen.playerView, "Audio", true, false, label).open()
        assertEquals(listOf("Off", "English"), dialog.items())
        // The checked row is the current track's, one down because the Off row takes position 0.
        assertEquals(1, dialog.listView.checkedItemPosition)

        shadowOf(dialog).clickOnItem(0)
        assertEquals(null, controller.currentAudioTrack)
        assertEquals(true, selector.audioSelectionDisabled)
    }
}
