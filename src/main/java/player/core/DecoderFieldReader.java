/*
 * Casts the track to AudioTrackInfo and returns its language field; isEnabled always returns
 * false.
 */
package player.core;

import drm.today.track.AudioTrackInfo;
import drm.today.track.TrackIdentity;

public final class DecoderFieldReader implements ValueReader {

    @Override
    public Object readValue(TrackIdentity track) {
        return ((AudioTrackInfo) track).language;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
