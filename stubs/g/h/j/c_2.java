package g.h.j;

import androidx.core.util.Pools;

/**
 * Stand-in name for androidx.core.util.Pools.Pool (g.h.j.c_2) with its obfuscated members
 * b = acquire, a = release. The real members hand on to them.
 */
public interface c_2<T> extends Pools.Pool<T> {
    /** acquire */
    T b();

    /** release */
    boolean a(T instance);

    @Override
    default T acquire() {
        return b();
    }

    @Override
    default boolean release(T instance) {
        return a(instance);
    }
}
