package m;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * Stand-in for okhttp3.HttpUrl (m.y), which is final: holds the real HttpUrl (b0 hands it to
 * Retrofit). i = pathSegments. Its builder y.a: d(base, input) = parse, a() = build.
 */
public final class y {
    public final HttpUrl url;
    public final List<String> i;

    public y(HttpUrl url) {
        this.url = url;
        this.i = url.pathSegments();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** HttpUrl.Builder under the names the code calls. */
    public static final class a {
        private HttpUrl.Builder builder;

        /** parse(base, input) */
        public a d(y base, String input) {
            builder = (base == null ? HttpUrl.get(input) : base.url.resolve(input)).newBuilder();
            return this;
        }

        /** build */
        public y a() {
            return new y(builder.build());
        }
    }
}
