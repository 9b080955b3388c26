// Plain stand-in for the ExoPlayer fork's class DecoderCounters (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.s0;

public final class d {

    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
}
