/*
 * Binds the content_event_info_bottom_sheet_view layout, whose root LinearLayout holds an image, a
 * RecyclerView, a WebView and a plain View. The public constructor maps five slots with
 * SPARSE_VIEWS. The private one passes them to EventInfoBottomSheetViewBindingBase, clears the
 * root's layout tag and registers itself on the root. It then marks itself dirty and requests a
 * rebind; executeBindings only clears that flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import jp.symetix.viewerapp.R;

public class ContentEventInfoBottomSheetViewBinding extends EventInfoBottomSheetViewBindingBase {

    /**
     * Inflates content_event_info_bottom_sheet_view and makes its binding through DataBindingUtil.
     */
    public static ContentEventInfoBottomSheetViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.content_event_info_bottom_sheet_view, root, attachToRoot);
    }

    public ContentEventInfoBottomSheetViewBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, and SPARSE_VIEWS assigns 1 to 4 to the child views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, SPARSE_VIEWS));
    }

    // Views are mapped before the base constructor runs
    private ContentEventInfoBottomSheetViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slots 1, 0, 2,
        // 4, then 3.
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.LinearLayout) bindings[0],
                (androidx.recyclerview.widget.RecyclerView) bindings[2],
                (android.view.View) bindings[4],
                (android.webkit.WebView) bindings[3]);
        // containerLayout is slot 0, the root; its layout tag was already checked by the mapper
        // and is cleared here.
        this.containerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public static final android.util.SparseIntArray SPARSE_VIEWS = new android.util.SparseIntArray();

    static {
        SPARSE_VIEWS.put(R.id.imgControl, 1);
        SPARSE_VIEWS.put(R.id.recyclerViewEvent, 2);
        SPARSE_VIEWS.put(R.id.webViewHelpText, 3);
        SPARSE_VIEWS.put(R.id.viewExpand, 4);
    }

    /**
     * Starts at -1 and the constructor sets 1; hasPendingBindings is true until executeBindings
     * writes 0.
     */
    public long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0l) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
