package m.n0;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stand-in name for okhttp3.logging.HttpLoggingInterceptor (m.n0.a; c_4 = its level, a_2 = its
 * Level). Each call hands on to a real HttpLoggingInterceptor at the level set in c_4.
 */
public final class a implements m.z {
    public enum a_2 {
        NONE, BASIC, HEADERS, BODY
    }

    public a_2 c_4 = a_2.NONE;

    private final HttpLoggingInterceptor delegate;

    /** The constructor with Kotlin's default-argument mask: a null logger means the default one. */
    public a(HttpLoggingInterceptor.Logger logger, int mask) {
        delegate = logger == null ? new HttpLoggingInterceptor() : new HttpLoggingInterceptor(logger);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(c_4.name()));
        return delegate.intercept(chain);
    }
}
