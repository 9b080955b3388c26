/*
 * Click handler that flips the related-event bottom sheet between state 3 and states 4 or 6. It
 * reads the view's current state and sets the other one.
 */
package app.ui.relatedevents.adapter;

import android.view.View;

import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView;

public final class BottomSheetToggleListener implements View.OnClickListener{
    public BottomSheetToggleListener(RelatedEventBottomSheetView view) {
        this.view = view;
    }
    public final RelatedEventBottomSheetView view;
    @Override
    public final void onClick(View it) {
        // A null state, or any value other than 3, 4 and 6, leaves the sheet unchanged.
        Integer state = this.view.getBottomSheetState();
        // Expanded goes to half-expanded; collapsed or half-expanded goes to expanded
        if (state != null && state == 3) {
            this.view.setBottomSheetState(6);
        } else if ((state != null && state == 4) || (state != null && state == 6)) {
            this.view.setBottomSheetState(3);
        }

    }
}
