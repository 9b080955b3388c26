/*
 * Binds the content_chat_bottom_sheet_view layout: a root FrameLayout that holds a WebView and a
 * ProgressBar. inflate goes through DataBindingUtil, which reaches the public constructor through
 * DataBinderMapperImpl case 3. mapBindings fills three slots using SPARSE_VIEWS, and the child
 * views are handed to WebViewBindingBase. The constructor then marks the binding dirty and
 * requests a rebind, and executeBindings only clears that flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import jp.symetix.viewerapp.R;

/**
 * Chat View
 */
public class ContentChatBottomSheetViewBinding extends WebViewBindingBase {

    /**
     * Inflates content_chat_bottom_sheet_view and makes its binding through DataBindingUtil.
     */
    public static ContentChatBottomSheetViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.content_chat_bottom_sheet_view, root, attachToRoot);
    }

    public ContentChatBottomSheetViewBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: index 0 is the root, and SPARSE_VIEWS puts the web view at 1 and the
        // progress bar at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, SPARSE_VIEWS));
    }

    // Views are mapped before the base constructor runs
    private ContentChatBottomSheetViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base constructor's order, progress bar before web view, so index 2
        // comes before index 1.
        super(bindingComponent, root, 0,
                (android.widget.ProgressBar) bindings[2],
                (android.webkit.WebView) bindings[1]);
        // The root is kept in this class rather than the base. Its layout tag is cleared once the
        // mapper has matched it.
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        // Storing the binding under R.id.dataBinding lets it be looked up again from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public static final android.util.SparseIntArray SPARSE_VIEWS = new android.util.SparseIntArray();

    static {
        SPARSE_VIEWS.put(R.id.espa_content_chat_bottom_web_view, 1);
        SPARSE_VIEWS.put(R.id.esa_content_chat_bottom_pb_loading, 2);
    }

    /**
     * Starts at -1 and the constructor sets 1; hasPendingBindings stays true until executeBindings
     * writes 0.
     */
    public long dirtyFlags = -1L;

    public final android.widget.FrameLayout frameLayout;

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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
