// Plain stand-in for the ExoPlayer fork's class UtcTimingElement (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

public final class m_2 {

    public final String a;
    public final String b;

    public m_2(String schemeIdUri, String value) {
        this.a = schemeIdUri;
        this.b = value;
    }
}
