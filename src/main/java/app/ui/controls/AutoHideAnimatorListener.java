/*
 * Keeps the controlled view's visibility in step with its slide animation: the view is made
 * visible when an animation starts, and set to GONE at the end only if it finished displaced in
 * the hiding direction.
 */
package app.ui.controls;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;

public class AutoHideAnimatorListener implements Animator.AnimatorListener{
	public final AutoHideController controller;
	

	public AutoHideAnimatorListener(AutoHideController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// A hide slides a bottom view down (positive Y) and others up (negative Y); a reversed run
		// ends back at its start value, so when that is 0 neither test passes and the view stays
		// shown.
		if (controller.gravity == Gravity.BOTTOM){
			if (controller.view.getTranslationY()>0){
				controller.view.setVisibility(View.GONE);
			}
		} else {
			if (controller.view.getTranslationY()<0){
				controller.view.setVisibility(View.GONE);
			}
		}
	
	}
	@Override
	public void onAnimationCancel(Animator arg0) {
	}
	@Override
	public void onAnimationRepeat(Animator arg0) {
	}
	@Override
	public void onAnimationStart(Animator arg0) {
		// Keeps the view visible while it slides out during a hide.
		controller.view.setVisibility(View.VISIBLE);
	}
}
