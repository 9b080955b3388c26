/*
 * Casts the track to TextTrack and returns its mimeType field; isEnabled always returns false.
 */
package player.core;

import drm.today.track.TextTrack;
import drm.today.track.TrackIdentity;

public final class FormatFieldReader implements ValueReader {

    @Override
    public Object readValue(TrackIdentity track) {
        return ((TextTrack) track).mimeType;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
