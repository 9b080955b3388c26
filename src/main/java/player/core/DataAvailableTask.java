/*
 * Runnable that passes one d value to onDecoderInitialized of every listener in
 * host.bandwidthListeners, in iteration order, on whichever thread runs it.
 */
package player.core;

import h.g.a.b.s0.d;

public class DataAvailableTask implements Runnable {
    public final PlayerListeners host;
    public final d data;

    public DataAvailableTask(PlayerListeners host, d data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public void run() {
        for (PlayerEventListener listener : host.bandwidthListeners) {
            listener.onDecoderInitialized(data);
        }
    }
}
