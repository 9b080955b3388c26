/*
 * Closes the drawer when clicked by calling closeDrawer on the fragment's host activity. Nothing
 * happens if the fragment has no activity or its host is not an EventActivity.
 */
package app.ui.slidemenu;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;
import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment;

public final class EventActivityHomeClickListener implements View.OnClickListener{
    public EventActivityHomeClickListener(SampleFragment fragment) {
        this.fragment = fragment;
    }
    public final SampleFragment fragment;
    @Override
    public final void onClick(View it) {
        EventActivity eventActivity = null;
        FragmentActivity activity = fragment.getActivity();
        // instanceof is false for null, so this one check also covers a fragment that is not
        // attached.
        if (activity instanceof EventActivity) {
            eventActivity = (EventActivity)activity;
        }


        if (eventActivity != null) {
            eventActivity.closeDrawer();
        }

    }
}
