/*
 * Shows a force-update alert each time the observed value changes, using that value as the URL to
 * open. Titles and button text come from a localized context when LocaleManager supplies one, else
 * from the activity itself. The dialog cannot be cancelled. Its positive button opens the URL
 * through UrlClickListener without closing the dialog, so the user cannot get past it.
 */
package app.ui.event;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.locale.LocaleManager;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;
import jp.symetix.viewerapp.R;

public final class ForceUpdateObserver implements Observer {
    public final EventActivity activity;

    public ForceUpdateObserver(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        EventActivity eventActivity = this.activity;
        // The observed source must emit Strings; any other type fails this cast.
        String str = (String) obj;
        int i2 = EventActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(eventActivity, "this$0");
        // A null emission throws here, before any dialog is built.
        Intrinsics.checkNotNullExpressionValue(str, "it");
        LocaleManager localeManager = LocaleManager.INSTANCE;
        Context createLocalizedContext = localeManager.createLocalizedContext(eventActivity);
        // A null localized context falls back to the activity, so strings then follow the
        // activity's own resources.
        if (createLocalizedContext == null) {
            createLocalizedContext = eventActivity;
        }
        // The builder takes the activity, not the localized context, so the dialog uses the
        // activity's window and theme while only its text is localized.
        AlertDialog.Builder builder = new AlertDialog.Builder(eventActivity);
        String string = createLocalizedContext.getResources().getString(R.string.dialog_force_update_title);
        builder.setTitle(string);
        String string2 = createLocalizedContext.getResources().getString(R.string.dialog_force_update_description);
        builder.setMessage(string2);
        // Back presses and touches outside the dialog do not dismiss it.
        builder.setCancelable(false);
        String string3 = createLocalizedContext.getResources().getString(R.string.dialog_force_update_btn_ok);
        // The null listener is replaced after show; a listener set here would dismiss the dialog
        // on click.
        builder.setPositiveButton(string3, null);
        AlertDialog create = builder.create();
        // show must come before getButton, which returns null until the dialog has been created;
        // -1 is DialogInterface.BUTTON_POSITIVE.
        create.show();
        // Set the listener on the button itself so the dialog stays open after the URL is opened
        create.getButton(-1).setOnClickListener(new UrlClickListener(eventActivity, str));
    }
}
