// Plain stand-in for the ExoPlayer fork's class DefaultHttpDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.SSLSocketFactory;

public class k_2 extends e implements HttpDataSource {

    public final String userAgent;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean allowCrossProtocolRedirects;
    public final Map<String, String> requestProperties = new HashMap<>();
    public final SSLSocketFactory socketFactory;
    public HttpURLConnection o;
    public InputStream p;
    public boolean q;
    public long t = -1L;
    public long v;

    public k_2(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
            Map<String, String> defaultRequestProperties, SSLSocketFactory socketFactory) {
        super(true);
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        if (defaultRequestProperties != null) {
            requestProperties.putAll(defaultRequestProperties);
        }
        this.socketFactory = socketFactory;
    }

    /** maybeTerminateInputStream: nothing to terminate here. */
    public static void o(HttpURLConnection connection, long bytesRemaining) {
    }

    /** closeConnectionQuietly. */
    public final void k() {
        if (o != null) {
            o.disconnect();
            o = null;
        }
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    /** Plain: no connection is made; the spec is kept and the length is unknown. */
    @Override
    public long d(h_2 dataSpec) throws HttpDataSourceException {
        this.n = dataSpec;
        return -1L;
    }

    /** End of input: nothing is read. */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        return -1;
    }

    @Override
    public Uri h() {
        // With no connection this falls back to the spec's URI, where the public class gives null.
        return o == null ? (n == null ? null : n.a_4) : Uri.parse(o.getURL().toString());
    }

    @Override
    public void close() throws HttpDataSourceException {
        p = null;
        k();
        // d never sets q, so close reports no transfer end, where the public class reports the
        // start and end of every opened transfer.
        if (q) {
            q = false;
            g();
        }
    }
}
