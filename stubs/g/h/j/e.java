package g.h.j;

import androidx.core.util.Pools;

/**
 * Stand-in name for androidx.core.util.Pools.SimplePool (g.h.j.e): b and a hand on to the real
 * acquire and release.
 */
public class e<T> extends Pools.SimplePool<T> implements c_2<T> {
    public e(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T b() {
        return super.acquire();
    }

    @Override
    public boolean a(T instance) {
        return super.release(instance);
    }

    @Override
    public T acquire() {
        return super.acquire();
    }

    @Override
    public boolean release(T instance) {
        return super.release(instance);
    }
}
