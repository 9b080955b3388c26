// Plain stand-in for the ExoPlayer fork's class DefaultHlsExtractorFactory (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.o0;

public final class j_2 {

    public static final j_2 a_4 = new j_2();
}
