package app.ui.slidemenu;

import android.view.View;

import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment;

/**
 * Maps scroll offset to the shadow's alpha. Offsets of 50 or less always give 0, and anything past
 * 500 gives 1.
 */
public final class HeaderScrollListener implements View.OnScrollChangeListener {
    public HeaderScrollListener(SampleFragment fragment) { this.fragment = fragment; }
    public final SampleFragment fragment;
    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Shadow stays hidden up to 50px, then fades in over the first 500px of scroll
        float alpha = (float)scrollY / 500.0F;
        float movePxAlpha = 0.0F;
        // Example: scrollY 250 gives 0.5. At 40 the ratio is 0.08 but the result is still 0, and
        // 800 is clamped to 1.
        if (scrollY > 50 && !(alpha < 0.0F)) {
            movePxAlpha = alpha > 1.0F ? 1.0F : alpha;
        }

        this.fragment.getBinding().shadowView.setAlpha(movePxAlpha);
    }
}
