package m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in name for okhttp3.OkHttpClient (m.c0), built from its Builder as the code fills it
 * (c0.a: c_4 interceptors, d_3 network interceptors, r/s_2/t_2 connect/read/write timeouts in
 * milliseconds). The fields are handed on to a real OkHttpClient.Builder; no behaviour of its own.
 */
public class c0 extends OkHttpClient {
    public c0(a builder) {
        super(builder.toBuilder());
    }

    /** OkHttpClient.Builder's fields as the code writes them. */
    public static final class a {
        public final List<Interceptor> c_4 = new ArrayList<>();
        public final List<Interceptor> d_3 = new ArrayList<>();
        public int r = 10_000;
        public int s_2 = 10_000;
        public int t_2 = 10_000;

        OkHttpClient.Builder toBuilder() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.interceptors().addAll(c_4);
            builder.networkInterceptors().addAll(d_3);
            builder.connectTimeout(r, TimeUnit.MILLISECONDS);
            builder.readTimeout(s_2, TimeUnit.MILLISECONDS);
            builder.writeTimeout(t_2, TimeUnit.MILLISECONDS);
            return builder;
        }
    }
}
