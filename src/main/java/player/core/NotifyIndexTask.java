/*
 * Runnable that passes one index to onIndexChanged of every listener in host.bandwidthListeners,
 * on whichever thread runs it.
 */
package player.core;

public class NotifyIndexTask implements Runnable {
    public final PlayerListeners host;
    public final int index;

    public NotifyIndexTask(PlayerListeners host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        for (PlayerEventListener listener : host.bandwidthListeners) {
            listener.onIndexChanged(index);
        }
    }
}
