/*
 * Opens the URL captured at construction by starting an ACTION_VIEW intent from the event
 * activity. ForceUpdateObserver attaches it to its dialog's positive button.
 */
package app.ui.event;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;

public final class UrlClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final String url;

    public UrlClickListener(EventActivity eventActivity, String str) {
        this.activity = eventActivity;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        EventActivity eventActivity = this.activity;
        String str = this.url;
        int i2 = EventActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(eventActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "$url");
        // Uri.parse does not check the string, and startActivity throws ActivityNotFoundException
        // when no installed app handles the resulting intent.
        eventActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }
}
