package app.pool;

public abstract class Releasable {
    /**
     * The constructor is private, so only nested classes can extend this one.
     */
    private Releasable() {
        // Do nothing.
    }

    public abstract void release();

    public static class ReleaseGuard extends Releasable {
        /**
         * Volatile, so a flag set on return in one thread is seen by release() in another.
         */
        public volatile boolean released;

        public ReleaseGuard() {
            super();
            // Do nothing.
        }

        // Throws if the owning object has already been released to its pool.
        @Override
        public void release() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
