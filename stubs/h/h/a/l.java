package h.h.a;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

/**
 * Stand-in for com.squareup.moshi.JsonAdapter as the code calls it (b = fromJson(String)). Hands on
 * to the real adapter.
 */
public final class l<T> {
    public final JsonAdapter<T> adapter;

    public l(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /** fromJson */
    public T b(String json) throws IOException {
        return adapter.fromJson(json);
    }
}
