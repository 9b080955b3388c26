/*
 * Callbacks for video renderer events: decoder setup timing, surface changes, dropped frames,
 * input format changes, and enable or disable with counters.
 */
package player.core;

import android.view.Surface;

public interface VideoRendererListener {

  void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);
  void onVideoSurfaceChanged(Surface surface);
  void onDroppedFrames(int count, long elapsedMs);
  void onVideoInputFormatChanged(h.g.a.b.a0 format);
  void onVideoDisabled(h.g.a.b.s0.d counters);
  void onVideoEnabled(h.g.a.b.s0.d counters);
}
