/*
 * Declares two callbacks: one receives a p0 and a payload, the other a p0.b.
 */
package player.core;

import h.g.a.b.p0;

public interface PlaybackEventListener {
    void onPlaybackEvent(final p0 eventType, final Object extraPayload);

    void onMetadata(final p0.b eventType);
}
