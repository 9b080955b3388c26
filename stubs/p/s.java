package p;

import retrofit2.Converter;

/**
 * Stand-in name for retrofit2.OptionalConverterFactory (p.s); a = its INSTANCE.
 */
public final class s {
    private s() {
    }

    public static final Converter.Factory a = (Converter.Factory) Internals.staticField(
            "retrofit2.OptionalConverterFactory", "INSTANCE");
}
