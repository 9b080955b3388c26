package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import jp.symetix.viewerapp.R;

public class ActivityEventBinding extends ActivityEventBindingBase {

    public ActivityEventBinding(DataBindingComponent bindingComponent, View root) {
        // The count 6 covers slots 0 to 5, and 5 is the highest index cast in the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, SPARSE_VIEWS));
    }

    // Views are mapped before the base constructor runs
    private ActivityEventBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
                (androidx.drawerlayout.widget.DrawerLayout) bindings[0],
                (android.widget.ImageView) bindings[3],
                (androidx.fragment.app.FragmentContainerView) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[4],
                (android.widget.TextView) bindings[5]);
        // Clears the plain tag only. The R.id.dataBinding tag set next is a separate keyed tag and
        // is not affected.
        this.navMain.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Locked on this because hasPendingBindings() and executeBindings() read and clear the same
        // long under the same lock, and a long write is not atomic without it.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public static final android.util.SparseIntArray SPARSE_VIEWS = new android.util.SparseIntArray();

    static {
        // Values 1 to 5 match the bindings slots cast in the constructor. Slot 0 has no id entry
        // here.
        SPARSE_VIEWS.put(R.id.nav_main, 1);
        SPARSE_VIEWS.put(R.id.clToolbar, 2);
        SPARSE_VIEWS.put(R.id.imgClose, 3);
        SPARSE_VIEWS.put(R.id.recyclerViewMenu, 4);
        SPARSE_VIEWS.put(R.id.tvVersion, 5);
    }

    /**
     * This initializer runs before the constructor body, which then sets 1. hasPendingBindings()
     * reports true until executeBindings() stores 0.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
