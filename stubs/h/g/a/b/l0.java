// Plain stand-in for the ExoPlayer fork's class RendererCapabilities (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public interface l0 {

    int a(a0 format) throws com.google.android.exoplayer2.ExoPlaybackException;
}
