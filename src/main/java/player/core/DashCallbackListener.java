/*
 * Watches cue lists for events whose c field starts with the DASH callback URN and whose g field
 * is set, and requests the URL built from g on a background thread. All requests share one
 * single-thread executor, so they run one at a time in arrival order, and the connection field
 * holds the one in flight. Failures are only logged, never passed back to the caller.
 */
package player.core;

import app.license.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests the URL of each DASH callback event it receives.
 */
public final class DashCallbackListener
    implements CuesListener {

    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public ExecutorService executor;
    public HttpURLConnection connection;
    /**
     * When true, onCuesChanged drops every cue list without looking at it.
     */
    public boolean closed;

    public DashCallbackListener(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCuesChanged(List<h.g.a.b.w0.a.b> cues2) {
        if (closed)
            return;
        for (h.g.a.b.w0.a.b cue : cues2) {
            if (cue instanceof h.g.a.b.w0.g.a) {
                final h.g.a.b.w0.g.a event = (h.g.a.b.w0.g.a) cue;
                if (event.c != null && event.c.startsWith("urn:mpeg:dash:event:callback") && event.g != null) {
                    // we got a dash callback, trigger it
                    if (!executor.isShutdown()) {
                        // The request runs off the calling thread, and only the response code is
                        // read, never the body.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(h.g.a.b.d1.z.k(event.g));
                                    Logger.debug("DashCallbackListener", "Executing dash callback to:" + url.toString());
                                    // The connection is stored under the listener's lock, the same
                                    // lock the finally block takes to disconnect it.
                                    synchronized (DashCallbackListener.this) {
                                        connection = (HttpURLConnection) url.openConnection();
                                    }
                                    connection.setConnectTimeout(connectTimeoutMs);
                                    connection.setReadTimeout(readTimeoutMs);
                                    connection.connect();
                                    // getResponseCode waits for the server's reply, so this log
                                    // line reflects the finished request.
                                    Logger.debug("DashCallbackListener", "Dash callback response: " + connection.getResponseCode());
                                } catch (Exception e) {
                                    Logger.warn("DashCallbackListener", "Error while executing dash callback: " + e.toString());
                                } finally {
                                    // Disconnecting and clearing the field after every request,
                                    // success or failure, leaves connection null between
                                    // callbacks.
                                    synchronized (DashCallbackListener.this) {
                                        if (connection != null) {
                                            connection.disconnect();
                                            connection = null;
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        Logger.warn("DashCallbackListener", "Dash callback is ignored, executor was terminated");
                    }

                }
            }
        }
    }

}
