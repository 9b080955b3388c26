/*
 * Keeps direct references to the views of the item_pass_ticket layout, so card code can fill them
 * without looking each view up by id. A generated subclass finds the views and passes them to the
 * constructor, which stores each in a final field before any binding work runs. Callers obtain
 * instances through inflate(), which leaves it to DataBindingUtil to choose the concrete subclass
 * for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.symetix.viewerapp.R;

/**
 * Base for the related-event card (item_pass_ticket): holds the views ProgramCardBinding casts out
 * of its bindings array, which passes them in this parameter order (the ids in alphabetical
 * order). inflate() inflates the layout and makes its binding through DataBindingUtil.
 */
public abstract class ItemPassTicketBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ConstraintLayout clContent;
    public final ConstraintLayout clDateTime;
    public final ConstraintLayout clDateTimeFromTo;
    public final ImageView imgWatch;
    public final LinearLayout llWatch;
    public final TextView tvCustomText;
    public final TextView tvDate;
    public final TextView tvDateFrom;
    public final TextView tvDateTo;
    public final TextView tvDayOfWeek;
    public final TextView tvDayOfWeekFrom;
    public final TextView tvDayOfWeekTo;
    public final TextView tvOnSaleDateTime;
    public final TextView tvStreamName;
    public final TextView tvTime;
    public final TextView tvWatch;
    public final TextView tvYear;
    public final TextView tvYearFromTo;

    /**
     * Arguments must arrive in exactly this order; several are TextViews, so a caller that passes
     * two of them in the wrong slots still compiles but shows text in the wrong place.
     */
    public ItemPassTicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardView, ConstraintLayout clContent, ConstraintLayout clDateTime,
            ConstraintLayout clDateTimeFromTo, ImageView imgWatch, LinearLayout llWatch,
            TextView tvCustomText, TextView tvDate, TextView tvDateFrom, TextView tvDateTo,
            TextView tvDayOfWeek, TextView tvDayOfWeekFrom, TextView tvDayOfWeekTo,
            TextView tvOnSaleDateTime, TextView tvStreamName, TextView tvTime, TextView tvWatch,
            TextView tvYear, TextView tvYearFromTo) {
        // The ViewDataBinding constructor must run first; the local field count is how many
        // observable fields the binding tracks for change callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.clContent = clContent;
        this.clDateTime = clDateTime;
        this.clDateTimeFromTo = clDateTimeFromTo;
        this.imgWatch = imgWatch;
        this.llWatch = llWatch;
        this.tvCustomText = tvCustomText;
        this.tvDate = tvDate;
        this.tvDateFrom = tvDateFrom;
        this.tvDateTo = tvDateTo;
        this.tvDayOfWeek = tvDayOfWeek;
        this.tvDayOfWeekFrom = tvDayOfWeekFrom;
        this.tvDayOfWeekTo = tvDayOfWeekTo;
        this.tvOnSaleDateTime = tvOnSaleDateTime;
        this.tvStreamName = tvStreamName;
        this.tvTime = tvTime;
        this.tvWatch = tvWatch;
        this.tvYear = tvYear;
        this.tvYearFromTo = tvYearFromTo;
    }

    /**
     * The returned binding's root is added to root only when attachToRoot is true; root may still
     * be passed only to supply layout parameters, as with LayoutInflater.
     */
    public static ItemPassTicketBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_pass_ticket, root, attachToRoot);
    }
}
