/*
 * Click handler that always sets the related-event bottom sheet to state 3, whatever its current
 * state; this is the same value the toggle listener sets when leaving states 4 and 6.
 */
package app.ui.relatedevents.adapter;

import android.view.View;

import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView;

public final class BottomSheetCollapseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.view.setBottomSheetState(3);
    }

    public BottomSheetCollapseListener(RelatedEventBottomSheetView view) {
        this.view = view;
    }

    public final RelatedEventBottomSheetView view;
}
