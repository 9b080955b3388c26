/*
 * Builds an AlertDialog from bundle arguments and a request code. The positive button is always
 * present, the negative one is optional, and each button listener and the cancel listener receive
 * the request code. The companion helper shows a network-error message with a retry label through
 * showMessageDialog.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import common.ui.dialog.extensions.showMessageDialog
import androidx.fragment.app.DialogFragment
import jp.symetix.viewerapp.R

class MessageDialog : DialogFragment() {
    interface MessageDialogListener {
        fun onPositiveClick(requestCode: Int)
        fun onNegativeClick(requestCode: Int)
        fun onCancel(requestCode: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = arguments?.getString("key_message")
        val title = arguments?.getString("key_title")
        // With no key_positive, the positive button falls back to the OK string.
        val positive = arguments?.getString("key_positive") ?: requireContext().getString(R.string.dialog_btn_ok)
        val negative = arguments?.getString("key_negative")

        // Throws NullPointerException when arguments is null; a missing key gives 0 by Bundle.getInt.
        val requestCode = arguments?.getInt("key_code")!!
        val fragment = this

        val isCancelable = arguments?.getBoolean("key_is_cancelable") ?: false

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        // The negative button exists only when key_negative is given.
        if (negative != null) {
            builder.setNegativeButton(negative, NeutralClickListener(fragment, requestCode))
        }
        builder.setPositiveButton(positive, OkClickListener(fragment, requestCode))
        // key_is_cancelable drives both back-key and outside-touch cancelling; when it is missing
        // the value is false, so the dialog closes only through its buttons.
        builder.setCancelable(isCancelable)
        builder.setOnCancelListener(CancelListener(fragment, requestCode))
        builder.setTitle(title)
        builder.setMessage(message)

        val dialogAlert: AlertDialog = builder.create()
        dialogAlert.setCanceledOnTouchOutside(isCancelable)

        return dialogAlert
    }

    companion object {
        /**
         * Uses the common error title, the network error message and the retry text, with 3834 as
         * the request code unless the caller passes one.
         */
        fun showNetworkError(newContext: Context, currentFragment: Fragment, requestCode: Int = 3834) {
            currentFragment.showMessageDialog(
                MessageDialog::class.java.name,
                newContext.resources.getString(R.string.common_error_title),
                newContext.resources.getString(R.string.network_error),
                requestCode,
                newContext.resources.getString(R.string.retry)
            )
        }
    }
}
