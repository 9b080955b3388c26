/*
 * Builds EventActivity from a copy of the app's launch intent, with DataLayerTest's responses in
 * place. It then runs the main looper until the version check raises an AlertDialog and checks
 * three things: the dialog cannot be cancelled, its positive button starts a VIEW intent for the
 * app's store page, and the dialog is still showing after the click.
 */
package app.ui.event

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.di.DataLayerTest
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** api/v1/versions asks for a force update; the dialog cannot be cancelled and its button opens the store. */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {
    @Test
    fun forceUpdateDialogStaysAndItsButtonOpensTheStore() {
        // Evaluated before the activity is built, so its responses are in place when the version
        // check runs.
        DataLayerTest.stub // its versions ask for a force update (min_android_version 2.0.0)
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(EventActivity::class.java, Intent(launcher)).setup().get()
        // The dialog appears only after asynchronous work, so the loop advances the main looper in
        // 50 ms steps and sleeps so that background threads can answer, giving up after 10
        // seconds; if no AlertDialog came, the cast below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() !is AlertDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=jp.symetix.viewerapp", intent.dataString)
        // Opening the store does not dismiss the dialog.
        assertTrue(dialog.isShowing)
    }
}
