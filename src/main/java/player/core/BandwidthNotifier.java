/*
 * Runnable that, when run, passes the stored name, byte count and duration to onDecoderInitialized
 * of every listener in owner.videoListeners, as that list stands at run time.
 */
package player.core;

public class BandwidthNotifier implements Runnable {

    public final String name;
    public final long bytes;
    public final long durationMs;
    public final PlayerListeners owner;

    public BandwidthNotifier(PlayerListeners owner, String name, long bytes, long durationMs) {
        this.owner = owner;
        this.name = name;
        this.bytes = bytes;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        for (VideoRendererListener l : owner.videoListeners) {
            l.onDecoderInitialized(name, bytes, durationMs);
        }
    }

}
