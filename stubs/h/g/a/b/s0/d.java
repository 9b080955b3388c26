// Plain stand-in for the ExoPlayer fork's class DecoderCounters (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.s0;

public final class d {

    public int a;
    public int b;
    public int c;
}
