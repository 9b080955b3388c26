/*
 * Binds a menu item to a row with a title and a next image, and routes clicks on the row to the
 * slide-menu listener. The setters store the item or the listener and set a bit. executeBindings
 * writes the title when the item bit or the initial bit is set, and attaches the click listener on
 * the initial pass. On a click, onItemClick reads the current item and listener and passes the
 * item's type to the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.symetix.streaming.core.model.entity.MenuItem;
import jp.symetix.viewerapp.R;

public class NextButtonBinding extends NextButtonBindingBase implements app.ui.listener.ViewClickListener.ItemClickCallback  {
    public static final SparseIntArray sViewIdIndexMap;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final TextView titleText;

    public NextButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root layout, 1 is the title view found by tag, and 2 is the next
        // image from sViewIdIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewIdIndexMap));
    }

    private NextButtonBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        super(bindingComponent, root, 0, (ImageView) viewsToBind[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) viewsToBind[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) viewsToBind[1];
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Created once here with this binding as its callback and id 1, and attached to the root
        // layout during the first pass.
        this.mClickListener = new app.ui.listener.ViewClickListener(this, 1);
        synchronized(this) {
            this.mDirtyFlags = 0x4L;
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
    public void setMenuItem(MenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }

    @Override
    public void setHandler(app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 is in neither mask 0x5 nor mask 0x4, so a new listener changes no view;
            // onItemClick reads mHandler at click time instead.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String menuItemTitle = null;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MenuItem menuItem = this.mMenuItem;
        if (((dirtyFlags & 0x5L) != 0) && (menuItem != null)) {
            menuItemTitle = menuItem.getTitle();
        }
        // Only the initial bit 0x4 attaches the listener. No setter sets that bit, so the listener
        // is attached on the first pass only.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.mClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, menuItemTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int index, android.view.View view) {
        MenuItem menuItem = this.mMenuItem;

        app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener handler = this.mHandler;
        boolean handlerJavaLangObjectNull = false;
        boolean menuItemJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        menuItemJavaLangObjectNull = (menuItem) != (null);
        // Nothing happens unless both a listener and a menu item are present when the click
        // arrives.
        if (handlerJavaLangObjectNull && menuItemJavaLangObjectNull) {

            handler.onMenuItemSelected(menuItem.getType());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuItem
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
    static {
        sViewIdIndexMap = new SparseIntArray();
        sViewIdIndexMap.put(R.id.imgNext, 2);
    }
    // listeners
    public final View.OnClickListener mClickListener;
}
