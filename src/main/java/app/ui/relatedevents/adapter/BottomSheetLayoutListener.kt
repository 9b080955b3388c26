/*
 * Sets up the related-event bottom sheet on its first layout pass, opening it half-expanded at a
 * height taken from dimension resources.
 */
package app.ui.relatedevents.adapter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView
import jp.symetix.viewerapp.R

/**
 * BottomSheetを初めて表示されたときに状態を設定するリスナー
 *
 * @param view BottomSheetView
 */
class BottomSheetLayoutListener(private val view: RelatedEventBottomSheetView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Unregisters first, so this runs only once and later layouts leave the sheet's state
        // alone.
        view.removeOnLayoutChangeListener(this)
        // The parameter view is the laid-out view, while this.view is the bottom sheet; if it has
        // no behavior, nothing is configured.
        this.view.bottomSheetBehavior?.let { behavior ->
            behavior.isFitToContents = false
            this.view.setHalfExpandedHeight(this.view.resources.getDimension(R.dimen.bottom_sheet_half_expand_height))
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }
}
