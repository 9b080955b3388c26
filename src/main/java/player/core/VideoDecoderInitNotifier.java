/*
 * Runnable that AudioEventDispatcher.f posts from threads other than the handler's. When run, it
 * passes the three captured numbers, in order, to onPositionChanged of every bandwidth listener,
 * as the inline path there does.
 */
package player.core;

/**
 * Simple class to dispatch an audio underrun event.
 */
public class VideoDecoderInitNotifier implements Runnable {

    public final PlayerListeners player;
    public final int index;
    public final long positionMs;
    public final long bufferSizeMs;

    public VideoDecoderInitNotifier(PlayerListeners player, int index, long positionMs, long bufferSizeMs) {
        this.player = player;
        this.index = index;
        this.positionMs = positionMs;
        this.bufferSizeMs = bufferSizeMs;
    }

    @Override
    public void run() {
        // Listeners are read at run time, so ones added after posting are included.
        for (PlayerEventListener listener : player.bandwidthListeners) {
            listener.onPositionChanged(index, positionMs, bufferSizeMs);
        }
    }
}
