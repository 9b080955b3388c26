/*
 * Forwards a button click on a MessageDialog to the onNegativeClick callback of a
 * MessageDialogListener, tagged with the index fixed at construction. The listener is the parent
 * fragment if it implements the interface, else the hosting activity if it does, else no one is
 * told.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class NeutralClickListener implements DialogInterface.OnClickListener {
    public final MessageDialog host;
    public final int index;

    public NeutralClickListener(MessageDialog messageDialog, int i2) {
        this.host = messageDialog;
        this.index = i2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        MessageDialog messageDialog = this.host;
        int i3 = this.index;
        MessageDialog.Companion companion = MessageDialog.Companion;
        Intrinsics.checkNotNullParameter(messageDialog, "this$0");
        // Notify the linked fragment if it listens, otherwise the activity
        Fragment fragment = messageDialog.getParentFragment();
        Object obj = null;
        // A null parent fragment fails instanceof and falls through to the activity check.
        if (fragment instanceof MessageDialog.MessageDialogListener) {
            obj = fragment;
        } else {
            Activity activity = messageDialog.getActivity();
            if (activity instanceof MessageDialog.MessageDialogListener) {
                obj = activity;
            }
        }
        MessageDialog.MessageDialogListener messageDialogListener = (MessageDialog.MessageDialogListener) obj;
        // If neither the fragment nor the activity listens, the click is ignored silently.
        if (messageDialogListener != null) {
            messageDialogListener.onNegativeClick(i3);
        }
    }
}
