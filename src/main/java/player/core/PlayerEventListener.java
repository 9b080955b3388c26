/*
 * Callbacks that NotifyIndexTask, NotifyFormatTask, DataAvailableTask and BytesLoadedTask invoke
 * on each entry of PlayerListeners.bandwidthListeners.
 */
package player.core;

import h.g.a.b.a0;
import h.g.a.b.s0.d;

public interface PlayerEventListener {
    void onPositionChanged(int periodUid, long position, long duration);

    void onIndexChanged(int index);

    void onFormatChanged(a0 format);

    void onDecoderInitialized(d decoderCounters);

    void onDecoderReleased(d decoderCounters);

    void onBytesLoaded(String name, long duration, long bytes);
}
