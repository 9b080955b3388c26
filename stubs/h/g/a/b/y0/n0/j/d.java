// Plain stand-in for the ExoPlayer fork's class Descriptor (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

public final class d {

    public final String a;
    public final String b;
    public final String c;

    public d(String schemeIdUri, String value, String id) {
        this.a = schemeIdUri;
        this.b = value;
        this.c = id;
    }
}
