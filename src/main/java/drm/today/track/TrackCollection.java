/*
 * Gathers the tracks of a stream: video track groups, segments, audio tracks and text tracks, plus
 * the video track now in use. The lists are filled through the public final fields, while the
 * getters hand out read-only views or filtered copies. Equality and hashing cover only the group,
 * audio and text lists.
 */
package drm.today.track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrackCollection {
    public final List<TrackGroup> trackGroups;
    public final List<SegmentInfo> segments;
    public final List<AudioTrackInfo> audioTracks;
    public final List<TextTrack> textTracks;
    public VideoTrack currentVideoTrack;

    public TrackCollection() {
        this.trackGroups = new ArrayList<>();
        this.audioTracks = new ArrayList<>();
        this.textTracks = new ArrayList<>();
        this.segments = new ArrayList<>();
    }

    /**
     * An unmodifiable view, not a copy, so it reflects later changes to audioTracks.
     */
    public List<AudioTrackInfo> getAudioTracks() {
        return Collections.unmodifiableList(this.audioTracks);
    }

    /**
     * A snapshot taken at call time, in list order, that callers cannot modify.
     */
    public List<TextTrack> getSelectedTextTracks() {
        List<TextTrack> selected = new ArrayList<>();
        for (TextTrack track : this.textTracks) {
            if (track.selected) {
                selected.add(track);
            }
        }
        return Collections.unmodifiableList(selected);
    }

    /**
     * A new list per call: the text tracks loaded from their own URL beside the stream.
     */
    public List<TextTrack> getSideloadedTextTracks() {
        // Unlike getSelectedTextTracks, the result is modifiable; changes to it leave textTracks
        // untouched.
        List<TextTrack> sideloaded = new ArrayList<>();
        for (TextTrack track : this.textTracks) {
            if (track.sideloaded) {
                sideloaded.add(track);
            }
        }
        return sideloaded;
    }

    public List<TextTrack> getTextTracks() {
        return Collections.unmodifiableList(this.textTracks);
    }

    /**
     * Like getTextTracks and getAudioTracks, a live view that rejects modification.
     */
    public List<TrackGroup> getTrackGroups() {
        return Collections.unmodifiableList(this.trackGroups);
    }

    /**
     * Compares group, audio and text lists element by element in order; segments and currentVideoTrack
     * are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackCollection.class != obj.getClass()) {
            return false;
        }
        TrackCollection that = (TrackCollection) obj;
        return Arrays.equals(this.trackGroups.toArray(new TrackGroup[this.trackGroups.size()]), that.trackGroups.toArray(new TrackGroup[that.trackGroups.size()])) &&
                Arrays.equals(this.audioTracks.toArray(new AudioTrackInfo[this.audioTracks.size()]), that.audioTracks.toArray(new AudioTrackInfo[that.audioTracks.size()])) &&
                Arrays.equals(this.textTracks.toArray(new TextTrack[this.textTracks.size()]), that.textTracks.toArray(new TextTrack[that.textTracks.size()]));
    }

    public int hashCode() {
        // Combines the three lists' List.hashCode values, which depend on element order just as
        // the element-by-element equals does.
        int result = 0;
        return (31 * ((31 * ((31 * result) + this.trackGroups.hashCode())) + this.audioTracks.hashCode())) + this.textTracks.hashCode();
    }
}
