/*
 * ValueReader that returns an audio track's mimeType, while isEnabled always reports false.
 */
package player.core;

import drm.today.track.AudioTrackInfo;

public final class MetadataReader implements ValueReader<AudioTrackInfo> {

    @Override
    public Object readValue(AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo.mimeType;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
