/*
 * Forwards a button click on a MessageDialog to the onPositiveClick callback of a
 * MessageDialogListener, carrying the index fixed at construction. The callback goes to the parent
 * fragment if it implements the interface, else the hosting activity if it does, else nowhere.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class OkClickListener implements DialogInterface.OnClickListener {
    public final MessageDialog host;
    public final int index;

    public OkClickListener(MessageDialog messageDialog, int i2) {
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
        // A missing parent fragment fails instanceof, so the activity is tried next.
        if (fragment instanceof MessageDialog.MessageDialogListener) {
            obj = fragment;
        } else {
            Activity activity = messageDialog.getActivity();
            if (activity instanceof MessageDialog.MessageDialogListener) {
                obj = activity;
            }
        }
        MessageDialog.MessageDialogListener messageDialogListener = (MessageDialog.MessageDialogListener) obj;
        // No listener means the click has no effect.
        if (messageDialogListener != null) {
            messageDialogListener.onPositiveClick(i3);
        }
    }
}
