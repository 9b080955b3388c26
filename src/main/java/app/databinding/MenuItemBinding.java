/*
 * Binds one slide-menu entry to a layout with a title TextView. Each setter sets a dirty bit and
 * asks for a rebind, and executeBindings copies the title and attaches the click listener. The
 * bits are 0x1 for the menu item, 0x2 for the handler and 0x4 for the first full bind, and they
 * are read and cleared under the binding's lock.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listener.ViewClickListener;
import app.ui.slidemenu.SlideMenuAdapter;

import jp.symetix.streaming.core.model.entity.MenuItem;
import jp.symetix.viewerapp.R;

public class MenuItemBinding extends MenuItemTitleBindingBase implements ViewClickListener.ItemClickCallback {

    public final ConstraintLayout rootLayout;

    public final View.OnClickListener onClickListener;

    public long mDirtyFlags;

    public MenuItemBinding(DataBindingComponent bindingComponent, View view) {
        // Maps two views from the inflated layout: index 0 is the root ConstraintLayout and index
        // 1 the title TextView.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null));
    }

    // The views are mapped once and handed to the base constructor and to this one
    private MenuItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (TextView) bindings[1]
        );
        this.mDirtyFlags = -1L;
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        onClickListener = new ViewClickListener(this, 1);
        synchronized(this) {
            // Starting from 0x4 makes the first executeBindings attach the click listener and
            // write the title even if no setter has run.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int positon, View view) {
        SlideMenuAdapter.OnSlideMenuListener handler = mHandler;
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onMenuDismissed();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
        java.lang.String menuItemTitle = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title is read when the item changed or on the first bind; a null item leaves it
        // null, and that null is still written to the view.
        MenuItem menuItem = mMenuItem;
        if ((dirtyFlags & 0x5L) != 0) {
            if (menuItem != null) {
                // read menuItem.title
                menuItemTitle = menuItem.getTitle();
            }
        }
        // Only the first bind attaches the listener. Example: setMenuItem on a new binding gives
        // 0x4|0x1 = 0x5, so both steps run; a later setMenuItem gives 0x1 and only the text
        // updates.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleText.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, menuItemTitle);
        }
    }

    @Override
    public void setHandler(SlideMenuAdapter.OnSlideMenuListener Handler) {
        // executeBindings never tests 0x2, so this rebind changes no view; the new handler still
        // takes effect because onItemClick reads mHandler when called.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setMenuItem(MenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }
}
