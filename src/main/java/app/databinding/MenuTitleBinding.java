/*
 * Binds a menu item's title into a text view inside a constraint layout. setMenuItem stores the
 * item, sets bit 0x1 and schedules a pass. executeBindings takes and clears the bits under the
 * lock. When either the item bit or the initial bit 0x2 is set, it reads the title and writes it
 * to the text view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.symetix.streaming.core.model.entity.MenuItem;
import jp.symetix.viewerapp.R;

public class MenuTitleBinding extends MenuTitleBindingBase  {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MenuTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots with no id map: index 0 is the root layout and index 1 is the title view, both
        // found through tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null));
    }

    private MenuTitleBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        super(bindingComponent, root, 0, (TextView) viewsToBind[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) viewsToBind[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The initial bit 0x2 makes the first pass apply the title even if setMenuItem was
            // never called.
            this.mDirtyFlags = 0x2L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so field changes never
        // request a rebind.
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
        // With a null menu item the title stays null, and null is still passed to the text
        // adapter.
        if (((dirtyFlags & 0x3L) != 0) && (menuItem != null)) {
            menuItemTitle = menuItem.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, menuItemTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuItem
        flag 1 (0x2L): null
    flag mapping end*/
}
