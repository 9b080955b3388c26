/*
 * Abstract base for a loading state binding that keeps final references to a ProgressBar and a
 * RelativeLayout passed in by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingStateBindingBase extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final RelativeLayout loadingLayout;

    public LoadingStateBindingBase(Object _bindingComponent, View _root,
            int _localFieldCount, ProgressBar progressBar, RelativeLayout loadingLayout) {
        // ViewDataBinding first; the two views are then stored unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.loadingLayout = loadingLayout;
    }

}
