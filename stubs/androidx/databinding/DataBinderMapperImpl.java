package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import g.k.c_2;
import g.k.d;

/**
 * Stand-in for the mapper the databinding compiler would generate in androidx.databinding: merges
 * the app's mapper (jp.symetix.streaming.DataBinderMapperImpl, found by name) with the mappers it
 * names through a(), and asks each in turn for the binding of a layout.
 */
public class DataBinderMapperImpl extends c_2 {
    private static final String APP_MAPPER = "jp.symetix.streaming.DataBinderMapperImpl";

    private final List<c_2> mappers = new ArrayList<>();
    private final Set<Class<?>> added = new HashSet<>();

    public DataBinderMapperImpl() {
        try {
            addMapper((c_2) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No data binder mapper " + APP_MAPPER, e);
        }
    }

    private void addMapper(c_2 mapper) {
        if (added.add(mapper.getClass())) {
            mappers.add(mapper);
            for (c_2 dependency : mapper.a()) {
                addMapper(dependency);
            }
        }
    }

    @Override
    public List<c_2> a() {
        return Collections.emptyList();
    }

    @Override
    public ViewDataBinding b(d bindingComponent, View view, int layoutId) {
        for (c_2 mapper : mappers) {
            ViewDataBinding binding = mapper.b(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding c(d bindingComponent, View[] views, int layoutId) {
        for (c_2 mapper : mappers) {
            ViewDataBinding binding = mapper.c(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
