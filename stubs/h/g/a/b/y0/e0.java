// Plain stand-in for the ExoPlayer fork's class SampleStream (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

public interface e0 {

    /** isReady. */
    boolean c();

    /** maybeThrowError. */
    void j();

    /** skipData. */
    int r(long positionUs);
}
