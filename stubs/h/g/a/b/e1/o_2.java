// Plain stand-in for the ExoPlayer fork's class VideoRendererEventListener (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.e1;

import android.view.Surface;
import h.g.a.b.a0;

public interface o_2 {

    void a(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void b(Surface surface);

    void c(int count, long elapsedMs);

    void d(a0 format);

    void e(h.g.a.b.s0.d counters);

    void f(h.g.a.b.s0.d counters);

    void g(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
