// Plain stand-in for the ExoPlayer fork's class InitializationChunk (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.m0;

public class k_2 {

    /** The seek position holder handed to extractors. */
    public static final Object j = new Object();
}
