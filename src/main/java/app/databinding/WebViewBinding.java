/*
 * Looks up a web view inside a constraint layout and hands it to the base class. It binds no
 * variables, so each rebind pass only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.symetix.viewerapp.R;

public class WebViewBinding extends WebViewBindingBase2  {
    public static final SparseIntArray sViewIdIndexMap;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root layout and 1 is the web view from sViewIdIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sViewIdIndexMap));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        super(bindingComponent, root, 0, (WebView) viewsToBind[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) viewsToBind[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // One initial bit makes hasPendingBindings true until the first pass clears it.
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
        sViewIdIndexMap.put(R.id.webView, 1);
    }
}
