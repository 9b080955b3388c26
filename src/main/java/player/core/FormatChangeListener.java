/*
 * Callback told when a track is selected or deselected, with its format, adaptation value and
 * elapsed time.
 */
package player.core;

import drm.today.track.VideoTrack;

public interface FormatChangeListener {
    void onTrackSelected(h.g.a.b.a0 format, int adaptation, long elapsedRealtimeMs, VideoTrack videoTrack);
    void onTrackDeselected(h.g.a.b.a0 format, int adaptation, long elapsedRealtimeMs);
}
