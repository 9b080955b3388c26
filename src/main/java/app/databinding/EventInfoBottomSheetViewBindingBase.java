/*
 * Abstract base for the event info bottom sheet binding. The subclass maps the layout and passes
 * the views in, and this class keeps final references to the container, the event list, the expand
 * view and the help text WebView.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EventInfoBottomSheetViewBindingBase extends ViewDataBinding {

    public static final int defaultFlags = 0;

    public final LinearLayout containerLayout;
    public final RecyclerView recyclerViewEvent;
    public final View viewExpand;
    public final WebView webViewHelpText;

    public EventInfoBottomSheetViewBindingBase(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView imgControl, LinearLayout containerLayout,
            RecyclerView recyclerViewEvent, View viewExpand, WebView webViewHelpText) {
        // ViewDataBinding is built before the fields are set;
        // ContentEventInfoBottomSheetViewBinding reads containerLayout right after this returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.recyclerViewEvent = recyclerViewEvent;
        this.viewExpand = viewExpand;
        this.webViewHelpText = webViewHelpText;
    }

}
