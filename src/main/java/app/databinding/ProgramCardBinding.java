/*
 * Looks up the views of a program card layout and hands them to the base class. The card holds
 * date and time texts, custom and stream texts, an on-sale time and a watch row. It binds no
 * variables and observes nothing, so a rebind pass only clears the dirty bits and changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.symetix.viewerapp.R;

public class ProgramCardBinding extends ItemPassTicketBinding  {
    public static final SparseIntArray sViewIdIndexMap;
    public final android.widget.LinearLayout rootLayout;

    public ProgramCardBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty slots: 0 is the root layout and 1 through 19 come from sViewIdIndexMap; the base
        // receives those 19 views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sViewIdIndexMap));
    }

    private ProgramCardBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        // The argument order must match the base constructor. Many arguments are TextViews, so a
        // swapped index would still compile and bind the wrong view.
        super(bindingComponent, root, 0, (CardView) viewsToBind[1], (ConstraintLayout) viewsToBind[2], (ConstraintLayout) viewsToBind[3], (ConstraintLayout) viewsToBind[8], (ImageView) viewsToBind[18], (LinearLayout) viewsToBind[17], (TextView) viewsToBind[14], (TextView) viewsToBind[5], (TextView) viewsToBind[10], (TextView) viewsToBind[12], (TextView) viewsToBind[6], (TextView) viewsToBind[11], (TextView) viewsToBind[13], (TextView) viewsToBind[16], (TextView) viewsToBind[15], (TextView) viewsToBind[7], (TextView) viewsToBind[19], (TextView) viewsToBind[4], (TextView) viewsToBind[9]);
        this.rootLayout = (android.widget.LinearLayout) viewsToBind[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The initial bit 0x1 marks one pending pass, so hasPendingBindings is true until that
            // pass runs.
            this.mDirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no inputs, the pass only resets the bits, so hasPendingBindings turns false.
            this.mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    static {
        sViewIdIndexMap = new SparseIntArray();
        sViewIdIndexMap.put(R.id.cardView, 1);
        sViewIdIndexMap.put(R.id.clContent, 2);
        sViewIdIndexMap.put(R.id.clDateTime, 3);
        sViewIdIndexMap.put(R.id.tvYear, 4);
        sViewIdIndexMap.put(R.id.tvDate, 5);
        sViewIdIndexMap.put(R.id.tvDayOfWeek, 6);
        sViewIdIndexMap.put(R.id.tvTime, 7);
        sViewIdIndexMap.put(R.id.clDateTimeFromTo, 8);
        sViewIdIndexMap.put(R.id.tvYearFromTo, 9);
        sViewIdIndexMap.put(R.id.tvDateFrom, 10);
        sViewIdIndexMap.put(R.id.tvDayOfWeekFrom, 11);
        sViewIdIndexMap.put(R.id.tvDateTo, 12);
        sViewIdIndexMap.put(R.id.tvDayOfWeekTo, 13);
        sViewIdIndexMap.put(R.id.tvCustomText, 14);
        sViewIdIndexMap.put(R.id.tvStreamName, 15);
        sViewIdIndexMap.put(R.id.tvOnSaleDateTime, 16);
        sViewIdIndexMap.put(R.id.llWatch, 17);
        sViewIdIndexMap.put(R.id.imgWatch, 18);
        sViewIdIndexMap.put(R.id.tvWatch, 19);
    }
}
