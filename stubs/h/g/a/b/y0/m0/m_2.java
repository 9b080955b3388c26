// Plain stand-in for the ExoPlayer fork's class MediaChunkIterator (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.m0;

public interface m_2 {

    boolean next();

    long a();

    long b();
}
