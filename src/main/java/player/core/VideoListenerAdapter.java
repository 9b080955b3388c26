/*
 * Abstract VideoRendererListener with empty bodies for the decoder initialization, dropped frames,
 * enable, disable, input format and surface callbacks. Subclasses override only what they need and
 * ignore the rest.
 */
package player.core;

import android.view.Surface;

public abstract class VideoListenerAdapter implements VideoRendererListener {
   @Override
   public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
   }

   @Override
   public void onDroppedFrames(int count, long elapsed) {
   }

   @Override
   public void onVideoDisabled(h.g.a.b.s0.d decoderCounters) {
   }

   @Override
   public void onVideoEnabled(h.g.a.b.s0.d counters) {
   }

   @Override
   public void onVideoInputFormatChanged(h.g.a.b.a0 format) {
   }

   @Override
   public void onVideoSurfaceChanged(Surface surface) {
   }
}
