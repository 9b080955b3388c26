/*
 * Handles a click on the home screen's hide toggle. If the view model's UI state is not hidden,
 * the handler sets the flag, pushes that state to the fragment, swaps the close image and relabels
 * the title text. If the state is already hidden, it only asks the fragment to update its view
 * state. The flag is written directly on the shared view-model state object, so later clicks take
 * the second branch until other code clears it.
 */
package app.home.stream;

import android.content.Context;
import android.view.View;

import app.databinding.FragmentHomeBindingBase;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;
import jp.symetix.streaming.ui.widget.LocalizationTextView;
import jp.symetix.viewerapp.R;

public final class HideToggleClickListener implements View.OnClickListener {
    public final HomeFragment home;

    public HideToggleClickListener(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.home;
        int i2 = HomeFragment.CONSTANT;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // The hidden flag is set before setViewState so that the state passed to the fragment
        // already carries it.
        if (!homeFragment.getViewModel().uiState.hidden) {
            homeFragment.getViewModel().uiState.hidden = true;
            homeFragment.setViewState(homeFragment.getViewModel().uiState);
            ((FragmentHomeBindingBase) homeFragment.getBinding()).closeImage.setImageResource(2131230935);
            LocalizationTextView localizationTextView = ((FragmentHomeBindingBase) homeFragment.getBinding()).titleText;
            Context context = homeFragment.newContext;
            // newContext is read only after the flag and image have changed, so a click before the
            // fragment sets its context leaves those changes in place and then throws.
            if (context != null) {
                localizationTextView.setLocalizedText(context, R.string.espa_hide_button);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("newContext");
            throw null;
        }
        // The already-hidden branch neither resets the flag nor touches the image or title here;
        // that work rests with the fragment method.
        homeFragment.updateViewState$app_productionRelease();
    }
}
