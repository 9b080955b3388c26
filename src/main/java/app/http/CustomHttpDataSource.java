/*
 * Extends the base HTTP source with three behaviours. Opening through d appends each
 * defaultHeaders entry as a query parameter and tags the thread's traffic statistics. A 307 or 308
 * response is followed up to 20 times through followRedirect and resolveRedirect. Before closing,
 * close tries to drain the unread rest of the response so the connection can be reused. The config
 * supplies the per-data-type timeouts handed to the superclass and the drain time limit.
 */
package app.http;

import android.net.TrafficStats;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import h.g.a.b.c1.u;
import app.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * A custom data source.
 * <p>
 * We use this data source to patch-in custom query-params.
 */
public class CustomHttpDataSource extends h.g.a.b.c1.k_2 {

    // region: Members
    public final Map<String, String> defaultHeaders;
    public final NetworkConfiguration config;
    // endregion

    public CustomHttpDataSource(String userAgent, Map<String, String> defaultHeaders, u listener, NetworkConfiguration config, int dataType) {
        // Timeouts are chosen from config by dataType, so config must be non-null here. The
        // listener is registered only when one is given.
        super(userAgent, config.getConnectionTimeoutMs(dataType), config.getReadTimeoutMs(dataType), false, null, null);
        if (listener != null) {
            c(listener);
        }
        this.defaultHeaders = defaultHeaders;
        this.config = config;
    }

    /**
     * Same as the first constructor, except that socketFactory is passed to the superclass.
     */
    public CustomHttpDataSource(String userAgent, Map<String, String> defaultHeaders, u listener, NetworkConfiguration config, int dataType, SSLSocketFactory socketFactory) {
        super(userAgent, config.getConnectionTimeoutMs(dataType), config.getReadTimeoutMs(dataType), false, null, socketFactory);
        if (listener != null) {
            c(listener);
        }
        this.defaultHeaders = defaultHeaders;
        this.config = config;
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        final HttpURLConnection connection = this.o;
        // A t of -1 stays -1, so there is no known remaining count. Otherwise the remainder is t
        // minus v; for example, t 1000 and v 400 leave 600 bytes to drain.
        long bytesRemaining = t == -1L ? t : (t - v);
        // Draining is skipped when no bytes are known to remain, when there is no connection, or
        // when drainConnectionTimeoutMs is zero or less.
        if (bytesRemaining > 0 && connection != null && config.drainConnectionTimeoutMs > 0) {
            // Chances are this open connection can be reused. For this, we have to drain the whole stream.

            if (Thread.interrupted()) {
                // Thread.interrupted() clears the flag, so it is set again right after logging,
                // and the drain still runs.
                Logger2.debug("CustomHttpDataSource", "Trying to drain connection on interrupted thread!");
                Thread.currentThread().interrupt();
            }
            final long startTime = System.currentTimeMillis();
            boolean wasSuccessful = true;
            byte[] buffer = new byte[8192];
            try {
                InputStream socketInputStream = connection.getInputStream();
                // Each pass discards an 8192-byte chunk. The time limit is checked only after a
                // read returns, so one slow read can run past drainConnectionTimeoutMs.
                while (socketInputStream.read(buffer) != -1) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startTime > config.drainConnectionTimeoutMs) {
                        wasSuccessful = false;
                        break;
                    }
                }
                if (!wasSuccessful) {
                    Logger2.info("CustomHttpDataSource", "Unable to drain the connection in time. The connection will likely not be reused! Time: " + (System.currentTimeMillis() - startTime) + "ms");
                } else {
                    Logger2.debug("CustomHttpDataSource", "Successfully drained the open connection in " + (System.currentTimeMillis() - startTime) + "ms");
                }
            } catch (IOException e) {
                // A failed drain is only logged, and close goes on to the stream shutdown below.
                Logger2.exception("CustomHttpDataSource", "Error while draining closed connection.", e);

            }
        }
        // The finally block clears p and runs k, and also g when q was set, even when closing p
        // throws.
        try {
            if (p != null) {
                h.g.a.b.c1.k_2.o(this.o, t == -1L ? t : (t - v));
                try {
                    p.close();
                } catch (IOException e) {
                    throw new HttpDataSource.HttpDataSourceException(e, n, HttpDataSource.HttpDataSourceException.TYPE_CLOSE);
                }
            }
        } finally {
            p = null;
            k();
            if (q) {
                q = false;
                g();
            }
        }

    }


    @Override
    public long d(h.g.a.b.c1.h_2 dataSpec)
            throws HttpDataSource.HttpDataSourceException {
        h.g.a.b.c1.h_2 finalSpec = dataSpec;
        // Parameters are added only for a non-empty map. The new spec copies every other field of
        // the original.
        if (defaultHeaders != null && defaultHeaders.size() > 0) {
            Uri.Builder builder = dataSpec.a_4.buildUpon();
            for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // append query-params
            finalSpec = new h.g.a.b.c1.h_2(builder.build(), dataSpec.c, dataSpec.e, dataSpec.f, dataSpec.g, dataSpec.h_4, dataSpec.i);
        }

        try {

            // A negative tag means none is set yet. The thread id then becomes the tag, so thread
            // 42 tags its traffic with 42. Ids of 0x7FFFFFFF or more leave the thread untagged.
            if (TrafficStats.getThreadStatsTag() < 0) {
                // try to set the network tag once if thread stats are not yet configured and the tag is still invalid.
                long threadID = Thread.currentThread().getId();
                // the tag has to fit into an int
                if (threadID < 0x7FFFFFFFL) {
                    TrafficStats.setThreadStatsTag((int) threadID);
                }
            }
            return super.d(finalSpec);
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            // Only InvalidResponseCodeException is handled here; other open failures propagate
            // unchanged.
            final int MAX_REDIRECTS = 20;
            // region: handle redirects (up to 20 times)
            HttpDataSource.InvalidResponseCodeException lastException = e;
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                try {
                    // Each attempt passes finalSpec, so every new Location is resolved against the
                    // first URI rather than against the previous redirect target.
                    return followRedirect(lastException, finalSpec);
                } catch (HttpDataSource.InvalidResponseCodeException ex) {
                    // followRedirect rethrows the same object when it cannot follow. A different
                    // object means the redirect was followed and the new target also answered with
                    // a bad response code.
                    if (lastException == ex) {
                        // the exception is not a redirect that can be followed, so rethrow it
                        break;
                    } else {
                        lastException = ex;
                    }
                }

            }
            // After 20 followed redirects, or once following stops, the latest failure is thrown.
            throw lastException;
            // endregion
        }
    }


    public final long followRedirect(HttpDataSource.InvalidResponseCodeException e, h.g.a.b.c1.h_2 dataSpec) throws HttpDataSource.HttpDataSourceException {

        // Only 307 and 308 are followed; other codes, including 301 and 302, are rethrown
        // unchanged.
        if (e.responseCode != 307 && e.responseCode != 308) {
            // rethrow if it's not a redirect error
            throw e;
        }

        // Example location response:
        //    [http://a.b.c/example]
        List<String> locations = e.headerFields.get("Location");
        // A missing Location header, or more than one, is not followed.
        if (locations == null || locations.size() != 1) {
            throw e;
        } else {

            URL url;
            try {
                url = new URL(dataSpec.a_4.toString());
            } catch (MalformedURLException exception) {
                Logger2.error("CustomHttpDataSource", "Unable to parse URL from from data-spec uri: " + dataSpec.a_4);
                throw e;
            }
            URL redirectLocation;
            try {
                redirectLocation = resolveRedirect(url, locations.get(0));
            } catch (IOException e1) {
                // Errors from resolveRedirect surface as an open-type HttpDataSourceException
                // instead of the original response error.
                throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + dataSpec.a_4.toString(),
                        e1, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }

            Uri.Builder builder = Uri.parse(redirectLocation.toString()).buildUpon();
            if (defaultHeaders != null && defaultHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            h.g.a.b.c1.h_2 newDataSpec = new h.g.a.b.c1.h_2(builder.build(), dataSpec.c, dataSpec.e, dataSpec.f, dataSpec.g, dataSpec.h_4, dataSpec.i);
            return super.d(newDataSpec);
        }
    }


    /**
     * Resolves a redirect that might point anywhere.
     *
     * @param url      The URL handle
     * @param location The location string
     * @return A URL that this redirect points to
     * @throws java.net.ProtocolException
     * @throws java.net.MalformedURLException
     */
    public static URL resolveRedirect(final URL url,
                                      final String location)
            throws IOException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }

        // Form the URL object directly on the redirect:
        final URL target = new URL(url, location);

        // Check for unsupported protocol:
        final String protocol = target.getProtocol();
        if ("https".equals(protocol) || "http".equals(protocol)) {
            return target;
        }

        throw new ProtocolException("Unsupported protocol redirect: " + protocol);
    }
}
