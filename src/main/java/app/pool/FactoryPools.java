/*
 * Wraps androidx Pools with a factory and a resetter. acquire takes an idle object, or creates one
 * when the pool is empty; release resets the object and then hands it back to the pool. For
 * Poolable objects, the ReleaseGuard's released flag is cleared on acquire and set on release, so
 * calling that guard's release() on an object already returned throws. createPool wires a
 * fixed-capacity SimplePool to a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    /**
     * One untyped instance serves any element type, because it never touches its argument;
     * createPool casts it to Resetter<T>.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public static final class ResetPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResetPool(Pools.Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The delegate returns null when it holds no idle object, and only then is a new
            // instance created.
            T result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The cast requires getPoolState to return a ReleaseGuard; any other Releasable raises
            // ClassCastException here.
            if (result instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the resetter runs before the delegate is asked to keep the
            // instance. If the pool is already full, delegate.release returns false and the
            // instance is simply not kept, although it is still marked released.
            if (instance instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) instance).getPoolState()).released = true;
            }
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

    /**
     * size caps how many idle objects are kept; SimplePool rejects a size of zero or less. Objects
     * are never created up front, only on an acquire that finds the pool empty.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        @SuppressWarnings("unchecked")
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) FactoryPools.noOpResetter;
        Pools.Pool<T> pool = new Pools.SimplePool<>(size);
        return new FactoryPools.ResetPool<>(pool, factory, resetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        Releasable getPoolState();
    }

    public interface Resetter<T> {
        /**
         * Resets the poolable object before returning it to the pool.
         */
        void reset(T instance);
    }
}
