/*
 * Returns a read-only copy of tracks, so later changes to the group don't show through the list.
 */
package drm.today.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadOnlyTrackGroup extends TrackGroup {
    @Override
    public List<VideoTrack> getTracks() {
        return Collections.unmodifiableList(new ArrayList<>(this.tracks));
    }
}
