/*
 * Passes touches on the player controls to the gesture detector only while showOnStart is true;
 * otherwise it returns false, leaving the touch unconsumed for the view's other handling.
 */
package app.ui.controls;

import android.view.MotionEvent;
import android.view.View;

public class ControlsTouchListener implements View.OnTouchListener {
    public final PlayerControlsView player;
    public final androidx.core.view.GestureDetectorCompat gestureDetector;

    public ControlsTouchListener(PlayerControlsView player, androidx.core.view.GestureDetectorCompat gestureDetector) {
        this.player = player;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (player.showOnStart){
            return gestureDetector.onTouchEvent(event);
        } else {
            return false;
        }

    }
}
