package j.a;

/**
 * Stand-in name for javax.inject.Provider, as the code calls it (j.a.a). No behaviour of its own:
 * it is javax.inject.Provider under the obfuscated name.
 */
public interface a<T> extends javax.inject.Provider<T> {
}
