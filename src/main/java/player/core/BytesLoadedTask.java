/*
 * Runnable that replays one bytes-loaded report to every listener in host.bandwidthListeners, on
 * whatever thread runs it; position becomes the listener's second argument and duration its third.
 */
package player.core;

public class BytesLoadedTask implements Runnable {
    public final PlayerListeners host;
    public final String name;
    public final long position;
    public final long duration;

    public BytesLoadedTask(PlayerListeners host, String name, long position, long duration) {
        this.host = host;
        this.name = name;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        for (PlayerEventListener listener : host.bandwidthListeners) {
            listener.onBytesLoaded(name, position, duration);
        }
    }
}
