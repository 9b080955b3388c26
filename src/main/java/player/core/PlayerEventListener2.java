/*
 * Callback interface for player events: preparation, playback and state changes, video size,
 * seeks, progress, stop, track changes, warnings, errors and volume.
 */
package player.core;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public interface PlayerEventListener2 {

    void onPrepared();

    void onPlayingChanged(DisplayInfo player, boolean playWhenReady);

    void onStateChanged(PlayerController.PlayerState state);

    void onVideoSizeChanged(int width, int height, final float pixelWidthHeightRatio);

    void onSeekStarted(long time);

    void onSeekCompleted(long time);

    void onProgress(long time, long bufferedTime);

    void onStopped();

    void onTracksChanged();

    void onWarning(BranovexPlayerException warning);

    void onError(BranovexPlayerException error);

    /**
     * LongValueNotifier calls this with its stored value.
     */
    void onBufferedPosition(long time);

    void onVolumeChanged(final float volume);
}
