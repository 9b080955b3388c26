/*
 * Runnable that passes one timeline and payload to every render listener in the registry. It works
 * on whatever thread runs it, so the caller decides between inline and posted delivery.
 */
package player.core;

public class TimelineNotifier implements Runnable {
    public final PlayerListeners listeners;
    public final h.g.a.b.p0 timeline;
    public final Object payload;

    public TimelineNotifier(PlayerListeners listeners, h.g.a.b.p0 timeline, Object payload) {
        this.listeners = listeners;
        this.timeline = timeline;
        this.payload = payload;
    }

    @Override
    public void run() {
        for (PlaybackEventListener listener : this.listeners.renderListeners) {
            listener.onPlaybackEvent(this.timeline, this.payload);
        }
    }
}
