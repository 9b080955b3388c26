/*
 * Picks an underlying source for each opened request and, after an HTTP failure, can block until
 * network connectivity returns and then retry the open once. The open method d first looks for a
 * local copy under the player's download folder. It then chooses the asset, file, content, zip or
 * HTTP source by URI and keeps it in delegate until close clears it; read, e and h go to that
 * delegate. waitForConnectivity, the broadcast receiver and the player-detach listener share lock:
 * the waiter sleeps on it, and either of the other two wakes it with notifyAll after unregistering
 * the receiver.
 */
package app.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.branovex.android.PlayerSDK;
import com.branovex.android.downloader.ZipDataSource;
import com.branovex.android.network.ConnectivityRegainedException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.log.Logger2;
import player.core.BaseEventListener;
import app.sdk.player.core.PlayerConfig;
import player.core.PlayerController;
import player.core.PlayerListeners;
import player.core.PlayerStateListener;

import h.g.a.b.b1.b;
import h.g.a.b.c1.e;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.h_2;
import h.g.a.b.c1.u;
import h.g.a.b.d1.z;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OfflineFallbackSource implements f_2, HeaderSource {

    public final ZipDataSource zipSource;
    public final HttpDataSource httpSource;
    public final f_2 fileSource;
    public final f_2 assetSource;
    public final f_2 contentSource;
    /**
     * Holds the source opened by the last d call and stays set until close; read, e and h all use
     * it.
     */
    public f_2 delegate;
    /**
     * Set by registerConnectivityReceiver and cleared by unregisterConnectivityReceiver;
     * waitForConnectivity returns at once while it is non-null.
     */
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Its looper delivers connectivity broadcasts, so onReceive never runs on the thread that is
     * blocked in waitForConnectivity.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public final PlayerController player;
    /**
     * Monitor for the wait: the waiter holds it and sleeps in wait, and both wake-up paths take it
     * before calling notifyAll.
     */
    public final Object lock = new Object();
    /**
     * Wakes a pending wait when the player is detached, after unregistering. The waiter then
     * throws ConnectivityRegainedException just as it does for a real reconnect.
     */
    public final PlayerStateListener connectivityListener = new BaseEventListener() {
        @Override
        public void onPlayerDetached(PlayerController player) {
            synchronized (lock) {
                try {
                    Logger2.debug("DataSource", "PlayerController released, removing connectivity change listener");
                    unregisterConnectivityReceiver(player);
                } finally {
                    lock.notifyAll();
                }
            }
        }
    };

    /**
     * fileSource and contentSource get the transfer listener here through c when it is non-null,
     * and zipSource gets it through its constructor; the HTTP and asset sources get it only when c
     * is called.
     */
    public OfflineFallbackSource(Context context, u transferListener, HttpDataSource httpDataSource, PlayerController player) {
        this.httpSource = httpDataSource;
        this.fileSource = new FileDataSource();
        this.assetSource = new AssetDataSource(context);
        this.contentSource = new ContentDataSource(context);
        this.zipSource = new ZipDataSource(transferListener);
        this.player = player;
        if (transferListener != null) {
            ((e) this.fileSource).c(transferListener);
            ((e) this.contentSource).c(transferListener);
        }
    }

    @Override
    public void resetHeaders() {
        // Clears only the HTTP source's request properties, which is the same source
        // setRequestProperty writes to.
        this.httpSource.clearAllRequestProperties();
    }

    @Override
    public void c(u transferListener) {
        // Hands the listener to all five underlying sources, whether or not they are in use.
        httpSource.c(transferListener);
        fileSource.c(transferListener);
        assetSource.c(transferListener);
        contentSource.c(transferListener);
        zipSource.c(transferListener);
    }

    @Override
    public void close() throws IOException {
        // Errors from the delegate are logged, not thrown, and delegate is nulled in every case,
        // so the next d starts with no open source.
        if (delegate != null) {
            try {
                delegate.close();
            } catch (Throwable t) {
                Logger2.error("DataSource", "Error while closing source: " + t.getMessage());
            } finally {
                delegate = null;
            }
        }
    }

    @Override
    public long d(h_2 dataSpec) throws IOException {
        b.e(delegate == null);
        h_2 fallbackSpec = null;

        if (!z.A(dataSpec.a_4)) {
            if (player != null) {
                PlayerConfig playerConfig = player.playerConfigRef.get();
                String downloadFolder = null;
                if (playerConfig != null && playerConfig.downloadFolder != null) {
                    if (playerConfig.downloadFolder.startsWith("file://")) {
                        downloadFolder = playerConfig.downloadFolder;
                    } else {
                        downloadFolder = "file://" + playerConfig.downloadFolder;
                    }
                    if (!playerConfig.contentUrl.startsWith(downloadFolder)) {
                        downloadFolder = null;
                    }
                }
                // The candidate keeps the original layout under the folder: folder F, host H and
                // path /a/b give F/H/a/b, with ?query and #fragment appended when present.
                if (downloadFolder != null) {
                    final Uri uri = dataSpec.a_4;
                    final String host = uri.getHost();
                    final String path = uri.getPath();
                    final String query = uri.getQuery();
                    final String fragment = uri.getFragment();

                    final StringBuilder out = new StringBuilder();
                    if (host != null) {
                        out.append("/").append(host);
                    }
                    if (path != null) {
                        out.append(path);
                    }
                    if (query != null) {
                        out.append("?").append(query);
                    }
                    if (fragment != null) {
                        out.append("#").append(fragment);
                    }
                    final Uri filelessUri = Uri.parse(downloadFolder + out.toString());
                    // getPath drops the appended query and fragment, so existence is checked on
                    // the plain file path; the rebuilt spec keeps every other value of the
                    // original.
                    final File f = new File(filelessUri.getPath());
                    if (f.exists()) {
                        fallbackSpec = new h_2(
                                filelessUri,
                                dataSpec.c,
                                dataSpec.e,
                                dataSpec.f,
                                dataSpec.g,
                                dataSpec.h_4,
                                dataSpec.i);
                    }
                }
            }
        }
        // From here on only actualSpec is used, so a local copy that was found replaces the
        // network request entirely.
        final h_2 actualSpec = fallbackSpec != null ? fallbackSpec : dataSpec;
        final String scheme = actualSpec.a_4.getScheme();

        // z.A is checked before the scheme, and in that case a path under /android_asset/ still
        // goes to the asset source. Any scheme not listed, such as http or https, falls to the
        // HTTP source.
        if (z.A(actualSpec.a_4)) {
            if (actualSpec.a_4.getPath().startsWith("/android_asset/")) {
                delegate = assetSource;
            } else {
                delegate = fileSource;
            }
        } else if ("asset".equals(scheme)) {
            delegate = assetSource;
        } else if ("content".equals(scheme)) {
            delegate = contentSource;
        } else if ("zip".equals(scheme)) {
            delegate = zipSource;
        } else {
            delegate = httpSource;
        }

        // After an open failure the same delegate gets exactly one more open, and only if
        // waitForConnectivity ends with ConnectivityRegainedException; if the wait returns
        // normally, the original error is rethrown.
        try {
            return delegate.d(actualSpec);
        } catch (final IOException e) {
            try {
                waitForConnectivity();
            } catch (final ConnectivityRegainedException ex) {
                Logger2.warn("DataSource", "Connectivity regained, re-opening connection");
                return delegate.d(actualSpec);
            }
            throw e;
        }
    }

    @Override
    public Map<String, List<String>> e() {
        // Before any open, or after close, there are no response headers to report.
        if (delegate == null) {
            return Collections.emptyMap();
        }
        return delegate.e();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Headers reach only the HTTP source, so requests routed to the file, asset, content or
        // zip sources never receive them.
        httpSource.setRequestProperty(name, value);
    }

    @Override
    public Uri h() {
        if (delegate == null) {
            return null;
        }
        return delegate.h();
    }

    /**
     * Runs on handlerThread for each connectivity broadcast. It unregisters and wakes the waiter
     * only when the check passes, so broadcasts that arrive while still offline change nothing.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            synchronized (lock) {
                if (hasNetworkConnectivity()) {
                    try {
                        unregisterConnectivityReceiver(player);
                    } finally {
                        lock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Any existing receiver is replaced first, which also quits its thread; handler is then null
     * again, so a fresh thread and looper are started for each registration.
     */
    public final void registerConnectivityReceiver(PlayerController player) {
        if (player == null) {
            return;
        }
        if (this.connectivityReceiver != null) {
            unregisterConnectivityReceiver(player);
        }
        if (handler == null) {
            handlerThread = new HandlerThread("Connectivity-Checker", 1);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        connectivityReceiver = new ConnectivityReceiver();
        // Broadcasts for this receiver run on handler, not on the main thread.
        player.appContext.registerReceiver(
                connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
                null,
                handler
        );
        PlayerListeners listeners = player.listeners;
        Objects.requireNonNull(connectivityListener, "NULL listener not permitted");
        // The contains check keeps the detach listener from being added twice across repeated
        // registrations.
        if (!listeners.lifecycleListeners.contains(connectivityListener)) {
            listeners.lifecycleListeners.add(connectivityListener);
        }
    }

    /**
     * The network counts only if the active network is connected and, when a host is configured,
     * that host resolves to a non-empty address. The lookup can block, and both callers run it
     * while holding lock.
     */
    public final boolean hasNetworkConnectivity() {
        NetworkState networkState = PlayerSDK.networkState;
        if (networkState == null) {
            // Create on the fly without registering/caching
            networkState = new NetworkState(PlayerSDK.getContext(), "google.com");
        }
        NetworkInfo activeNetworkInfo = networkState.connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (connected && networkState.host != null) {
            // the network is up, the host has to be resolvable as well
            try {
                String hostAddress = InetAddress.getByName(networkState.host).getHostAddress();
                if (hostAddress == null || hostAddress.equals("")) {
                    Logger2.warn("ConnectivityCheck", "Unable to resolve host " + networkState.host + ", assuming no connectivity.");
                    connected = false;
                }
            } catch (UnknownHostException e) {
                Logger2.warn("ConnectivityCheck", "Unknown host " + networkState.host + ", assuming no connectivity.");
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Returns at once when PlayerSDK.waitForConnectivity is false, the delegate is not the HTTP source, there is no
     * player, a wait is already running or the network is up. Otherwise it blocks until woken by
     * the receiver or by player detach. Both end in ConnectivityRegainedException so the caller
     * can retry. An interrupt unregisters and returns normally.
     */
    public final void waitForConnectivity() throws ConnectivityRegainedException {
        // only use connectivity check if it is enabled and if we are on the HTTP
        // data source.
        if (!PlayerSDK.waitForConnectivity || delegate != httpSource) {
            return;
        }

        if (player == null) {
            return;
        }

        synchronized (lock) {
            if (this.connectivityReceiver != null) {
                // already waiting
                return;
            }
            if (hasNetworkConnectivity()) {
                // there is internet connectivity
                return;
            }

            // Listeners hear of the loss only once the duplicate-wait and connectivity checks have
            // passed; the matching gain is sent only when the waiter is woken, not when it is
            // interrupted.
            player.listeners.notifyConnectivityLost();

            Logger2.warn("DataSource", "No network connection available, registering connectivity listener and waiting...");
            registerConnectivityReceiver(player);
            try {
                // wait releases lock so the receiver or the detach listener can take it. There is
                // no loop, so any notifyAll on lock is treated as regained connectivity.
                lock.wait();
            } catch (InterruptedException e) {
                unregisterConnectivityReceiver(player);
                // break it off
                return;
            }

            Logger2.debug("DataSource", "Connectivity regained!");
            player.listeners.notifyConnectivityGained();
            throw new ConnectivityRegainedException();
        }
    }

    /**
     * Undoes every step of registerConnectivityReceiver: the receiver, the handler thread and the
     * detach listener. Clearing connectivityReceiver lets a later waitForConnectivity start a new
     * wait.
     */
    public final void unregisterConnectivityReceiver(PlayerController player) {
        if (player == null) {
            return;
        }
        if (this.connectivityReceiver != null) {
            player.appContext.unregisterReceiver(this.connectivityReceiver);
        }
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
        this.handler = null;
        this.handlerThread = null;
        this.connectivityReceiver = null;
        PlayerListeners listeners = player.listeners;
        Objects.requireNonNull(connectivityListener, "NULL listener not permitted");
        listeners.lifecycleListeners.remove(connectivityListener);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A failed read waits for connectivity but is not retried here; if the wait ends in
        // ConnectivityRegainedException, that exception propagates instead of the original error.
        try {
            return delegate.read(buffer, offset, length);
        } catch (IOException e) {
            waitForConnectivity();
            throw e;
        }
    }
}
