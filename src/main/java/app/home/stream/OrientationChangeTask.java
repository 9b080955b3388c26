/*
 * Applies an orientation change to the home fragment's comment view. Orientation 1 (portrait)
 * calls updateCommentView(0) and does nothing else. Any other value first hides the soft keyboard
 * from whichever view has focus, then calls updateCommentView(-1). The configuration and fragment
 * are fixed at construction, so the task acts on the configuration it was built with, whenever it
 * runs.
 */
package app.home.stream;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;

public final class OrientationChangeTask implements Runnable {
    public final HomeFragment home;
    public final Configuration newConfig;

    public OrientationChangeTask(Configuration configuration, HomeFragment homeFragment) {
        this.newConfig = configuration;
        this.home = homeFragment;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager;
        Configuration configuration = this.newConfig;
        HomeFragment homeFragment = this.home;
        int i2 = HomeFragment.CONSTANT;
        Intrinsics.checkNotNullParameter(configuration, "$newConfig");
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Only the exact value 1 counts as portrait, so undefined or square orientations also take
        // the keyboard-hiding path.
        if (configuration.orientation == 1) {
            homeFragment.updateCommentView(0);
            return;
        }
        // Hide the soft keyboard before switching to the landscape layout
        Activity activity = homeFragment.getActivity();
        // getActivity is null while the fragment is detached; the keyboard step is then skipped,
        // but the comment view is still updated.
        if (activity != null) {
            Intrinsics.checkNotNullParameter(activity, "<this>");
            View currentFocus = activity.getCurrentFocus();
            // Without a focused view there is no window token to hide the keyboard from, so the
            // step is skipped.
            if (currentFocus != null) {
                Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The instanceof test also covers a null service, leaving the manager null and the
                // hide call skipped.
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                } else {
                    inputMethodManager = null;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        // This runs whether or not the keyboard was hidden.
        homeFragment.updateCommentView(-1);
    }
}
