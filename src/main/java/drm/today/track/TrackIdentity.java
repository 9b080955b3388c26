/*
 * Identifies a track by three indices that start at -1, and serves as the base for the track
 * classes' equals and hashCode.
 */
package drm.today.track;

public class TrackIdentity {
    public int trackId;
    public int streamIndex;
    public int representationIndex;

    public TrackIdentity() {
        this.trackId = -1;
        this.streamIndex = -1;
        this.representationIndex = -1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison lets subclasses cast obj after calling super.equals.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackIdentity that = (TrackIdentity) obj;
        return this.trackId == that.trackId && this.streamIndex == that.streamIndex && this.representationIndex == that.representationIndex;
    }

    public int hashCode() {
        int result = 0;
        // Example: trackId 1, streamIndex 2 and representationIndex 3 give 31 * (31 * 1 + 2) + 3 =
        // 1026.
        return (31 * ((31 * ((31 * result) + this.trackId)) + this.streamIndex)) + Integer.valueOf(this.representationIndex).hashCode();
    }
}
