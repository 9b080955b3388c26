/*
 * Reads one value from a track and reports an enabled flag.
 */
package player.core;

import drm.today.track.TrackIdentity;

public interface ValueReader<T extends TrackIdentity> {
    Object readValue(T track);
    boolean isEnabled();
}
