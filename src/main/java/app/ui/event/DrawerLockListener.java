/*
 * Locks or unlocks the event activity's navigation drawer each time the fragment back stack
 * changes. It finds the nav_main NavHostFragment, takes the first fragment in its child manager,
 * and unlocks the drawer (mode 0) only when that fragment is a HomeFragment or SampleFragment.
 * Every other outcome locks the drawer closed (mode 1): another fragment type, no NavHostFragment,
 * or no child fragment. A null binding at any point throws, so the listener must not fire before
 * the activity has created its binding.
 */
package app.ui.event;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import app.databinding.ActivityEventBindingBase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;
import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment;
import jp.symetix.viewerapp.R;

public final class DrawerLockListener implements FragmentManager.OnBackStackChangedListener {
    public final EventActivity activity;

    public DrawerLockListener(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override
    public final void onBackStackChanged() {
        EventActivity eventActivity = this.activity;
        int i2 = EventActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(eventActivity, "this$0");
        // A missing fragment, or one that is not a NavHostFragment, leaves navHostFragment null
        // and leads to the locked fallback below.
        Fragment findFragmentById = eventActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main);
        NavHostFragment navHostFragment;
        if (findFragmentById instanceof NavHostFragment) {
            navHostFragment = (NavHostFragment) findFragmentById;
        } else {
            navHostFragment = null;
        }
        FragmentManager childFragmentManager;
        List<Fragment> fragments;
        Fragment fragment;
        Unit unit;
        // Each link in this chain can stop the decision; for example, an empty child fragment list
        // makes firstOrNull return null, skipping this block.
        if (navHostFragment != null && (childFragmentManager = navHostFragment.getChildFragmentManager()) != null
                && (fragments = childFragmentManager.getFragments()) != null
                && (fragment = CollectionsKt.firstOrNull(fragments)) != null) {
            // The drawer can only be opened on the home and sample screens
            if (!(fragment instanceof HomeFragment) && !(fragment instanceof SampleFragment)) {
                ActivityEventBindingBase binding = eventActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Mode 1 is DrawerLayout's LOCK_MODE_LOCKED_CLOSED, so the drawer can be neither
                // swiped open nor left open.
                binding.navMain.setDrawerLockMode(1);
            } else {
                ActivityEventBindingBase binding = eventActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Mode 0 is LOCK_MODE_UNLOCKED, letting the user swipe the drawer open.
                binding.navMain.setDrawerLockMode(0);
            }
            // unit marks that a lock mode was chosen; it stays null only when the lookup chain
            // failed.
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // Lookup failed, so the drawer is locked closed by default.
        if (unit == null) {
            ActivityEventBindingBase binding = eventActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.navMain.setDrawerLockMode(1);
        }
    }
}
