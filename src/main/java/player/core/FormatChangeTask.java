/*
 * Runnable that hands one a0 to onVideoInputFormatChanged of every listener in
 * host.videoListeners, in iteration order, on whichever thread runs it.
 */
package player.core;

import h.g.a.b.a0;

public class FormatChangeTask implements Runnable {
    public final PlayerListeners host;
    public final a0 format;

    public FormatChangeTask(PlayerListeners host, a0 format) {
        this.host = host;
        this.format = format;
    }

    @Override
    public void run() {
        for (final VideoRendererListener listener : host.videoListeners) {
            listener.onVideoInputFormatChanged(format);
        }
    }
}
