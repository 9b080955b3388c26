/*
 * Shows a single-choice language list and reports the picked entry's code to a listener. The
 * preselected row is the ordinal of the Language whose code equals key_current_language, else row
 * 0. A click maps the row back through Language.values() and then closes the dialog.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.symetix.viewerapp.R

class LanguageDialog: DialogFragment(), DialogInterface.OnClickListener {

    var selectedIndex = 0

    interface LanguageSelectedListener {
        fun onLanguageSelected(language: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentLanguage = arguments?.getString("key_current_language")
        var selectedIndex = 0

        // Find the index of the current language in the Language enum
        val language = Language.values().find { it.value == currentLanguage }
        if (language != null) {
            selectedIndex = language.ordinal
        }

        // The local variable shadows this field, which only receives the computed index here.
        this.selectedIndex = selectedIndex

        // Rows map to Language by ordinal, so this array must stay in enum order; for example,
        // clicking row 1 reports "en".
        val multipleSelectionItems = resources.getStringArray(R.array.multiple_language_selection_display)
        return AlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setSingleChoiceItems(multipleSelectionItems, selectedIndex, this)
            .create()
    }
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Tries parentFragment first, then activity; if neither implements the listener, the
        // choice is dropped but the dialog still closes.
        var listener: LanguageSelectedListener? = this.parentFragment as? LanguageSelectedListener
        if (listener == null) {
            listener = activity as? LanguageSelectedListener
        }

        listener?.onLanguageSelected(Language.values()[which].value)

        dismiss()
    }
}
