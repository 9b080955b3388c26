/*
 * Groups video tracks under a group id and start time, with identity from TrackIdentity and value
 * equality over the track list.
 */
package drm.today.track;

import h.g.a.b.d1.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrackGroup extends TrackIdentity {

    public final List<VideoTrack> tracks;
    public String groupId;
    public long startTimeUs;

    public TrackGroup() {
        this.tracks = new ArrayList<>();
        // Starts at -1 until assigned.
        this.startTimeUs = -1;
    }

    /**
     * A live read-only view; ReadOnlyTrackGroup overrides this to return a copy.
     */
    public List<VideoTrack> getTracks() {
        return Collections.unmodifiableList(this.tracks);
    }

    /**
     * Runs TrackIdentity's class and index checks first, then compares startTimeUs, groupId and
     * the tracks element by element in order.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        TrackGroup trackGroup = (TrackGroup) obj;
        if (this.startTimeUs != trackGroup.startTimeUs) {
            return false;
        }
        if (!z.a(null, null)) {
            return false;
        }
        if (!z.a(this.groupId, trackGroup.groupId)) {
            return false;
        }
        return Arrays.equals(this.tracks.toArray(new VideoTrack[this.tracks.size()]), trackGroup.tracks.toArray(new VideoTrack[trackGroup.tracks.size()]));
    }

    public int hashCode() {
        // Folds the super hash, startTimeUs, groupId (null adding 0) and the tracks list's
        // order-dependent hash with factor 31.
        int hashCode = ((((((super.hashCode() * 31) + Long.valueOf(this.startTimeUs).hashCode()) * 31) + 0) * 31) + (this.groupId != null ? this.groupId.hashCode() : 0)) * 31;
        return hashCode + this.tracks.hashCode();
    }
}
