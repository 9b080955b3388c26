/*
 * Shows or hides the player page's surrounding views in one pass and sets scrolling, the event
 * drawer and the video height to match. When visible, it shows the views, enables scrolling,
 * resets the video height to 0 and passes drawer lock mode 0. When hidden, it passes lock mode 1
 * and sets the video height to the smaller of the two screen size values.
 */
package app.ui.slidemenu;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.databinding.PlayerPageBindingBase;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;
import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment;

public final class ToolbarVisibilityRunnable implements Runnable {
    /**
     * visible is fixed when the runnable is built, so each instance always applies the same one of
     * the two layouts whenever it runs.
     */
    public ToolbarVisibilityRunnable(SampleFragment fragment, boolean visible) { this.fragment = fragment;this.visible = visible; }
    public final SampleFragment fragment;
    public final boolean visible;
    @Override
    public final void run() {
        SampleFragment fragment = this.fragment;
        boolean v = this.visible;
        PlayerPageBindingBase bind = fragment.getBinding();
        bind.toolbarLayout.setVisibility(v ? View.VISIBLE : View.GONE);
        bind.headerLayout.setVisibility(v ? View.VISIBLE : View.GONE);
        bind.playerDescriptionText.setVisibility(v ? View.VISIBLE  : View.GONE);
        bind.bottomWebView.setVisibility(v ? View.VISIBLE : View.GONE);
        // Scrolling is enabled exactly when the views are visible, and disabled while they are
        // hidden.
        fragment.getBinding().scrollView.setEnableScroll(v);
        if (v) {
            fragment.getBinding().setVideoHeight(0);
            EventActivity eventActivity = null;
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof EventActivity) {
                eventActivity = (EventActivity)activity;
            }


            if (eventActivity != null) {
                eventActivity.binding.navMain.setDrawerLockMode(0);
            }
        } else {
            EventActivity eventActivity = null;
            FragmentActivity activity = fragment.getActivity();
            // instanceof is false for a null activity, so a fragment that is not attached, or a
            // host other than EventActivity, leaves the drawer untouched.
            if (activity instanceof EventActivity) {
                eventActivity = (EventActivity)activity;
            }


            if (eventActivity != null) {
                eventActivity.binding.navMain.setDrawerLockMode(1);
            }

            int videoData = 0;
            int bottomBottomAreaHeightAdjustSix = 0;
            // The activity is read again before each lookup; if it is null, the value stays 0, so
            // a fragment that is not attached ends with a video height of 0.
            activity = fragment.getActivity();
            if (activity != null) {


                Integer firstValue = (Integer) common.ui.screen.util.ScreenUtils.getScreenSize(activity).getFirst();
                if( firstValue != null ){
                    videoData = firstValue;
                }
            }

            activity = fragment.getActivity();
            if (activity != null) {

                Integer secondValue = (Integer) common.ui.screen.util.ScreenUtils.getScreenSize(activity).getSecond();
                if( secondValue != null ){
                    bottomBottomAreaHeightAdjustSix = secondValue;
                }

            }

            // Use the smaller of the two values
            if( videoData > bottomBottomAreaHeightAdjustSix ){
                videoData = bottomBottomAreaHeightAdjustSix;
            }


            // For example, a screen size pair of (1080, 2340) gives a height of 1080, while a null
            // second value leaves 0 and so a height of 0.
            fragment.getBinding().setVideoHeight(videoData);
        }

    }
}
