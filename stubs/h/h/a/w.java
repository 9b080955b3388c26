package h.h.a;

import com.squareup.moshi.Moshi;


/**
 * Stand-in for com.squareup.moshi.Moshi (h.h.a.w), which is final: built from its Builder (w.a),
 * a(type) = adapter. Holds the real Moshi and hands each call on to it.
 */
public final class w {
    public final Moshi moshi;

    public w(a builder) {
        this.moshi = builder.builder.build();
    }

    /** adapter */
    public <T> l<T> a(Class<T> type) {
        return new l<>(moshi.adapter(type));
    }

    /** Moshi.Builder under its obfuscated name; builder is the real one. */
    public static final class a {
        public final Moshi.Builder builder = new Moshi.Builder();
    }
}
