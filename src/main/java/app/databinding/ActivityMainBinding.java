/*
 * Binds the activity_main layout, whose only mapped view is its root ConstraintLayout. The public
 * constructor collects views with mapBindings. The private one stores the root, clears its layout
 * tag and attaches itself to the root view, then marks itself dirty and requests a rebind.
 * executeBindings only resets the flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import jp.symetix.viewerapp.R;

public class ActivityMainBinding extends ActivityMainBindingBase {

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and no id table, so bindings holds just the root, at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null));
    }

    // Views are mapped before the base constructor runs
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag has already been matched by DataBinderMapperImpl, so it is cleared
        // here.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Starts at -1 and the constructor sets 1; 0 means no pending work.
     */
    public long dirtyFlags = -1L;

    /**
     * The root view of the main screen layout
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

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
