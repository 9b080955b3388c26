package i.b;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Stand-in name for dagger.internal.InstanceFactory (i.b.c_2): hands get() on to the real
 * InstanceFactory of the given instance.
 */
public final class c_2<T> implements javax.inject.Provider<T> {
    private final Factory<T> delegate;

    public c_2(T instance) {
        this.delegate = InstanceFactory.create(instance);
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
