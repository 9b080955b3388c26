/*
 * Runnable that, when run, calls onTrackDeselected with the captured format, track type and
 * position on each listener in owner.formatListeners, which is read at run time.
 */
package player.core;

public class DecoderInitNotifier implements Runnable {
    public final PlayerListeners owner;
    public final h.g.a.b.a0 format;
    public final int trackType;
    public final long positionUs;

    public DecoderInitNotifier(PlayerListeners owner, h.g.a.b.a0 format, int type, long positionUs) {
        this.owner = owner;
        this.format = format;
        this.trackType = type;
        this.positionUs = positionUs;
    }

    @Override
    public void run() {
        for (FormatChangeListener formatListener : owner.formatListeners) {
            formatListener.onTrackDeselected(format, trackType, positionUs);
        }
    }
}
