/*
 * Runnable that passes a captured format, track type, position and VideoTrack to onTrackSelected
 * on each listener in owner.formatListeners.
 */
package player.core;

import drm.today.track.VideoTrack;

public class FormatChangeNotifier implements Runnable {
    public final PlayerListeners owner;
    public final h.g.a.b.a0 format;
    public final long positionUs;
    public final int trackType;
    public final VideoTrack track;

    public FormatChangeNotifier(PlayerListeners owner, h.g.a.b.a0 format, int type, long positionUs, VideoTrack track) {
        this.owner = owner;
        this.format = format;
        this.trackType = type;
        this.positionUs = positionUs;
        this.track = track;
    }

    @Override
    public void run() {
        // The list is read when run executes, so listeners added after construction are included
        // and an empty list sends nothing.
        for (FormatChangeListener formatListener : owner.formatListeners) {
            formatListener.onTrackSelected(format, trackType, positionUs, track);
        }
    }
}
