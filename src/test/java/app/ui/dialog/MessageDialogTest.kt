package app.ui.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 14: the network error dialog's buttons call the handlers their labels name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class MessageDialogTest {
    class Screen : Fragment(), MessageDialog.MessageDialogListener {
        val calls = mutableListOf<String>()
        override fun onPositiveClick(requestCode: Int) { calls += "positive $requestCode" }
        override fun onNegativeClick(requestCode: Int) { calls += "negative $requestCode" }
        override fun onCancel(requestCode: Int) { calls += "cancel $requestCode" }
    }

    @Test
    fun networkErrorRetryCallsBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Screen()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()

        MessageDialog.showNetworkError(activity, screen)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Retry", retry.text.toString())
        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("positive 3834"), screen.calls)
    }
}
