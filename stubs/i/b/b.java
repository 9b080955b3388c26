package i.b;

import dagger.internal.DoubleCheck;

/**
 * Stand-in name for dagger.internal.DoubleCheck (i.b.b): a provider that hands each get() on to
 * the real DoubleCheck around the given provider. a stands for DoubleCheck's UNINITIALIZED marker.
 */
public final class b<T> implements javax.inject.Provider<T> {
    public static final Object a = new Object();

    private final javax.inject.Provider<T> delegate;

    public b(javax.inject.Provider<T> provider) {
        this.delegate = DoubleCheck.provider(provider);
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
