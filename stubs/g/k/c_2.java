package g.k;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Stand-in for the databinding runtime's DataBinderMapper (g.k.c_2; not served), with the members
 * the mappers implement: a = collectDependencies, b = getDataBinder(view), c = getDataBinder(views).
 */
public abstract class c_2 {
    /** collectDependencies: the further mappers this one needs. */
    public abstract List<c_2> a();

    /** getDataBinder for one root view, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding b(d bindingComponent, View view, int layoutId);

    /** getDataBinder for several root views, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding c(d bindingComponent, View[] views, int layoutId);
}
