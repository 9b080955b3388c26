package app.home.stream;

import android.view.View;

import app.databinding.FragmentHomeBindingBase;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;

/**
 * Run before the next draw once the event info footer is shown (type 0, view is the layout below
 * the player) or hidden (type 1, view is the footer): the related-events sheet's half-expanded
 * height becomes the room left under the layout below the player.
 */
public final class BottomSheetHeightTask implements Runnable {
    public final int type;
    public final View view;
    public final HomeFragment fragment;

    public BottomSheetHeightTask(int type, View view, HomeFragment fragment) {
        this.type = type;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentHomeBindingBase binding = (FragmentHomeBindingBase) fragment.getBinding();
        View below = type == 0 ? view : binding.rootLayout;
        View root = binding.getRoot();
        float height = root.getHeight() - below.getBottom();
        if (height > 0) {
            binding.relatedEventView.setHalfExpandedHeight(height);
        }
    }
}
