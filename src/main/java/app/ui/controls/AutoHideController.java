/*
 * Tracks whether a view is shown and hides it after a delay. show and hide flip the visible flag
 * and either set visibility directly or run a translationY slide, built on the first animated hide
 * and reversed by show; the listener sets GONE when the slide ends displaced. A nested Handler
 * posts a delayed message that calls hide(false). show schedules the countdown, hide cancels it,
 * and rescheduleHide restarts it while shown.
 */
package app.ui.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.lang.ref.WeakReference;

/**
 * A helper class for managing UI that should be hidden automatically.
 */
public class AutoHideController implements VisibilityController{

	/** Creates a new helper class for the given view. */
	public AutoHideController(View view) {
		this.view = view;
		this.handler = new AutoHideHandler(view.getContext(), this);
		this.visible = view.getVisibility() == View.VISIBLE;
		// Field initializers have already run here, so this uses the defaults (enabled, 5000 ms).
		if (autoHideEnabled && visible) {
			handler.scheduleHide(autoHideDelay);
		}
	}

	public final View view;
	public final AutoHideHandler handler;
	/**
	 * Logical state, changed at once, so it can differ from getVisibility while a slide runs.
	 */
	public boolean visible;
	/** The delay in ms after which to automatically hide the UI or -1 to disable.*/
	public int autoHideDelay = 5000;
	/** Should the view automatically be hidden after some delay.*/
	public boolean autoHideEnabled = true;
	/** Should we do it animated?*/
	public boolean animationEnabled = true;
	/** The duration of the animations*/
	public int animationDuration = 200;
	/** Where should the view live*/
	public int gravity = Gravity.BOTTOM;

	/**
	 * Built with the height and gravity of the first animated hide, then reused; later changes to
	 * those do not reach it.
	 */
	public ObjectAnimator hideAnimator;

	/** Hide the controls view if visible */
	public void hide(boolean animated){
		if (visible == true){
			visible = false;
			if (animated){
				if (hideAnimator == null){
					hideAnimator = createHideAnimation(view, gravity, animationDuration);
				}
				// Falls back to an immediate GONE when animation is off or none could be built, as
				// with a negative duration.
				if (animationEnabled && hideAnimator!=null){
					hideAnimator.start();
				} else {
					view.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.GONE);
			}
			handler.removeMessages(AutoHideHandler.MSG_HIDE);
		}
	}
	
	private ObjectAnimator createHideAnimation(View view, int gravity, int duration){
		if (duration < 0){
			return null;
		}
		else {
			ObjectAnimator hideAnimation;
			float animationTarget;
			if (gravity == Gravity.BOTTOM){
				// Moves the view its height plus 100 px, e.g. a 150 px view to translationY 250.
				animationTarget = view.getHeight()+100;
			} else {
				animationTarget = -view.getHeight()-100;
			}
			hideAnimation = ObjectAnimator.ofFloat(view, "translationY", animationTarget).setDuration(duration);
			hideAnimation.addListener(new AutoHideAnimatorListener(this));
			return hideAnimation;
		} 
	}
	
	public void cancelScheduledHide() {
		handler.removeMessages(AutoHideHandler.MSG_HIDE);
	}

	public void rescheduleHide() {
		if (visible && autoHideEnabled){
			handler.scheduleHide(autoHideDelay);
		}
	}

	public void show(boolean animated) {
		if (visible == false){
			visible = true;
			// Reversing needs an animator from an earlier animated hide; otherwise the view snaps
			// back to translationY 0.
			if (animated && animationEnabled && hideAnimator != null){
				view.setVisibility(View.VISIBLE);
				hideAnimator.reverse();
			} else {
				view.setTranslationY(0);
				view.setVisibility(View.VISIBLE); 
			}
				
			if (autoHideEnabled) {
		        handler.scheduleHide(autoHideDelay);
		     }
		}
		
	}

	public static class AutoHideHandler extends Handler {
		private static final int MSG_HIDE = 0;

		/**
		 * Pending messages do not keep the controller reachable; once it is collected they are
		 * ignored.
		 */
		public final WeakReference<AutoHideController> controllerRef;
		public final AccessibilityManager accessibilityManager;

		public AutoHideHandler(Context context, AutoHideController controller) {
			controllerRef = new WeakReference<AutoHideController>(controller);
			accessibilityManager =
					(AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		}

		public void scheduleHide(int delay) {
			// A delay of 0 or less, such as -1, schedules nothing; while touch exploration is on
			// no hide is queued.
			if (delay <= 0) {
				return;
			}
			if (accessibilityManager.isTouchExplorationEnabled()) {
				return;
			}
			// Replaces any pending hide so only the latest countdown fires.
			removeMessages(MSG_HIDE);
			sendMessageDelayed(obtainMessage(MSG_HIDE), delay);
		}

		@Override
		public void handleMessage(Message msg) {
			AutoHideController controller = controllerRef.get();
			if (controller == null) {
				return;
			}
			switch (msg.what) {
			case MSG_HIDE:
				controller.hide(false);
				break;
			default:
				/* never happens */
			}
		}
	}
}
