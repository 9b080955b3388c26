// Plain stand-in for the ExoPlayer fork's class FormatHolder (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public final class b0 {

    public a0 e;
}
