package app.ui.event;

import android.view.View;

import app.databinding.ActivityEventBindingBase;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;

/**
 * Calls open() on navMain of the activity's binding. If binding is still null when clicked, the click
 * ends in a thrown exception.
 */
public final class DrawerOpenClickListener implements View.OnClickListener {
    public final EventActivity activity;

    public DrawerOpenClickListener(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override
    public final void onClick(View view) {
        EventActivity eventActivity = this.activity;
        int i2 = EventActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(eventActivity, "this$0");
        ActivityEventBindingBase binding = eventActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.navMain.open();
    }
}
