/*
 * Runnable that passes one a0 to onFormatChanged of every listener in host.bandwidthListeners, in
 * iteration order, on whichever thread runs it.
 */
package player.core;

import h.g.a.b.a0;

public class NotifyFormatTask implements Runnable {
    public final PlayerListeners host;
    public final a0 format;

    public NotifyFormatTask(PlayerListeners host, a0 format) {
        this.host = host;
        this.format = format;
    }

    @Override
    public void run() {
        for (PlayerEventListener listener : host.bandwidthListeners) {
            listener.onFormatChanged(format);
        }
    }
}
