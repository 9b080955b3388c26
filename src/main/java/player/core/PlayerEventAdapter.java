/*
 * Abstract PlayerEventListener2 with an empty body for each callback it overrides: buffered
 * position, tracks, errors and warnings, playing state, preparation, progress, seeking, stopping,
 * state, video size and volume. Subclasses override only the events they care about; every other
 * event is silently ignored.
 */
package player.core;

import com.branovex.android.player.exceptions.BranovexPlayerException;

import player.core.PlayerController.PlayerState;

public abstract class PlayerEventAdapter implements PlayerEventListener2 {
   @Override
   public void onBufferedPosition(long bufferedToMs2) {
   }

   @Override
   public void onTracksChanged() {
   }

   @Override
   public void onError(BranovexPlayerException exception) {
   }

   @Override
   public void onPlayingChanged(DisplayInfo display, boolean playing) {
   }

   @Override
   public void onPrepared() {
   }

   @Override
   public void onProgress(long currentPositionMs, long bufferedPositionMs) {
   }

   @Override
   public void onSeekCompleted(long positionMs) {
   }

   @Override
   public void onSeekStarted(long positionToSeekTo2) {
   }

   @Override
   public void onStopped() {
   }

   @Override
   public void onStateChanged(PlayerState state) {
   }

   @Override
   public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
   }

   @Override
   public void onVolumeChanged(float volume) {
   }

   @Override
   public void onWarning(BranovexPlayerException exception) {
   }
}
