package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the databinding runtime's DataBinderMapper (not served), with the members the
 * mappers implement.
 */
public abstract class DataBinderMapper {
    /** The further mappers this one needs. */
    public abstract List<DataBinderMapper> collectDependencies();

    /** The binding for one root view, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for several root views, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);
}
