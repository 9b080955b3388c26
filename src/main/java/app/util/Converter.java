package app.util;

/**
 * Turns a value into another, e.g. a track into the label shown for it.
 */
public interface Converter<A, B> {

    B convert(A value);
}
