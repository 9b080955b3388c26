package app.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import g.n.b.l_2
import jp.symetix.viewerapp.R

class LanguageDialog: l_2(), DialogInterface.OnClickListener {

    var selectedIndex = 0

    interface LanguageSelectedListener {
        fun onLanguageSelected(language: String?)
    }

    override fun o1(savedInstanceState: Bundle?): Dialog {
        val currentLanguage = g_3?.getString("key_current_language")
        // Falls back to index 0, JAPANESE, when the stored code is absent or matches no entry.
        var selectedIndex = 0

        // Find the index of the current language in the Language enum
        val language = Language.values().find { it.value == currentLanguage }
        if (language != null) {
            selectedIndex = language.ordinal
        }

        this.selectedIndex = selectedIndex

        val multipleSelectionItems = l0().getStringArray(R.array.multiple_language_selection_display)
        return AlertDialog.Builder(X())
            .setCancelable(true)
            .setSingleChoiceItems(multipleSelectionItems, selectedIndex, this)
            .create()
    }
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Tries v_2 first, then U(); if neither implements the listener, the choice is dropped but
        // the dialog still closes.
        var listener: LanguageSelectedListener? = this.v_2 as? LanguageSelectedListener
        if (listener == null) {
            listener = U() as? LanguageSelectedListener
        }

        // `which` indexes Language.values(), so the display array needs enum order and no extra
        // entries.
        listener?.onLanguageSelected(Language.values()[which].value)

        n1(false, false)
    }
}
