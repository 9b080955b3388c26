/*
 * Maps a value to another of the same bound type T.
 */
package player.core;

public interface Transformer<T extends h.g.a.b.x0.a> {
    T transform(T pInput);
}
