package support;

/**
 * A bandwidth meter that a wrapper activates when it becomes its delegate ({@link #attach()}) and
 * disposes when it is replaced ({@link #dispose()}).
 */
public interface Disposable {

    void attach();

    void dispose();
}
