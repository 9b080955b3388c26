package i.a;

import dagger.android.AndroidInjector;

/**
 * Stand-in name for dagger.android.AndroidInjector (i.a.a, with a = inject) and its Factory
 * (i.a.a.a_2, with a = create). Hands on to the real interfaces, so dagger's
 * DispatchingAndroidInjector can use the code's injectors and factories.
 */
public interface a<T> extends AndroidInjector<T> {
    /** inject */
    void a(T instance);

    @Override
    default void inject(T instance) {
        a(instance);
    }

    /** AndroidInjector.Factory under its obfuscated name. */
    interface a_2<T> extends AndroidInjector.Factory<T> {
        /** create */
        i.a.a<T> a(T instance);

        @Override
        default AndroidInjector<T> create(T instance) {
            return a(instance);
        }
    }
}
