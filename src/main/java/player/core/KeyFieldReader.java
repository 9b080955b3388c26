/*
 * Casts the track to TextTrack and returns its format field; isEnabled always returns false.
 */
package player.core;

import drm.today.track.TextTrack;
import drm.today.track.TrackIdentity;

public final class KeyFieldReader implements ValueReader {

    @Override
    public Object readValue(TrackIdentity track) {
        return ((TextTrack) track).format;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
