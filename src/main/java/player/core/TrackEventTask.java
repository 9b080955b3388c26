/*
 * Runnable that, when run, calls onDroppedFrames on every listener in owner.videoListeners with
 * the index and time captured at construction.
 */
package player.core;

public class TrackEventTask implements Runnable {

    public final PlayerListeners owner;
    public final int eventIndex;
    public final long eventTimeUs;

    public TrackEventTask(PlayerListeners owner, int eventIndex, long eventTimeUs) {
        this.owner = owner;
        this.eventIndex = eventIndex;
        this.eventTimeUs = eventTimeUs;
    }

    @Override
    public void run() {
        for (VideoRendererListener eventListener : this.owner.videoListeners) {
            eventListener.onDroppedFrames(this.eventIndex, this.eventTimeUs);
        }
    }
}
