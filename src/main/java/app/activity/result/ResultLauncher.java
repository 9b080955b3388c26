package app.activity.result;

/**
 * What ActivityResultRegistry.register hands back: a handle whose unregister() drops the key's
 * registration.
 */
public abstract class ResultLauncher<I> {
    public abstract void unregister();
}
