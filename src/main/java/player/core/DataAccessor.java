/*
 * ValueReader that is always enabled and returns a TextTrack key's language; any other key type
 * throws ClassCastException.
 */
package player.core;

import drm.today.track.TextTrack;
import drm.today.track.TrackIdentity;

public final class DataAccessor implements ValueReader {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Object readValue(final TrackIdentity key) {
        return ((TextTrack) key).language;
    }
}
