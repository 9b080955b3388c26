package common.ui.dialog.extensions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.dialog.MessageDialog

/**
 * Shows a MessageDialog as a child of this fragment, so its buttons report to this fragment when
 * it is a MessageDialogListener (else to its activity).
 */
fun Fragment.showMessageDialog(tag: String, title: String?, message: String?, requestCode: Int, positive: String?) {
    MessageDialog().apply {
        arguments = bundleOf(
            "key_title" to title,
            "key_message" to message,
            "key_code" to requestCode,
            "key_positive" to positive
        )
    }.show(childFragmentManager, tag)
}
