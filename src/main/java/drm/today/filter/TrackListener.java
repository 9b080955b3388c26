/*
 * Receives track lists by kind: text tracks, audio tracks and read-only groups of video tracks.
 */
package drm.today.filter;

import drm.today.track.AudioTrackInfo;
import drm.today.track.ReadOnlyTrackGroup;
import drm.today.track.TextTrack;

import java.util.Collection;

public interface TrackListener {
    void onTextTracks(Collection<TextTrack> textTracks);

    void onAudioTracks(Collection<AudioTrackInfo> audioTracks);

    void onTrackGroups(Collection<ReadOnlyTrackGroup> tracks);
}
