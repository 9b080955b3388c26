// Plain stand-in for the ExoPlayer fork's class AudioRendererEventListener (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.q0;

public interface l_2 {

    void a(int audioSessionId);

    void b(h.g.a.b.s0.d counters);

    void c(h.g.a.b.s0.d counters);

    void d(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void e(h.g.a.b.a0 format);

    void f(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
}
