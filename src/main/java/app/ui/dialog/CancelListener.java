/*
 * Forwards the cancel of a MessageDialog to a MessageDialogListener, tagged with the index fixed
 * at construction. The listener is the dialog's parent fragment if that implements the interface,
 * otherwise the hosting activity if it does; otherwise the cancel goes nowhere.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final MessageDialog host;
    public final int index;

    public CancelListener(MessageDialog messageDialog, int i2) {
        this.host = messageDialog;
        this.index = i2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MessageDialog messageDialog = this.host;
        // The stored index, not anything on the DialogInterface, tells the listener which dialog
        // was cancelled.
        int i2 = this.index;
        MessageDialog.Companion companion = MessageDialog.Companion;
        Intrinsics.checkNotNullParameter(messageDialog, "this$0");
        // Notify the linked fragment if it listens, otherwise the activity
        Fragment fragment = messageDialog.getParentFragment();
        Object obj = null;
        // instanceof is false for a null parent, so a dialog with no parent fragment falls through
        // to the activity.
        if (fragment instanceof MessageDialog.MessageDialogListener) {
            obj = fragment;
        } else {
            Activity activity = messageDialog.getActivity();
            if (activity instanceof MessageDialog.MessageDialogListener) {
                obj = activity;
            }
        }
        MessageDialog.MessageDialogListener messageDialogListener = (MessageDialog.MessageDialogListener) obj;
        // With no listener found the cancel is dropped without error.
        if (messageDialogListener != null) {
            messageDialogListener.onCancel(i2);
        }
    }
}
