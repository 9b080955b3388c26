// Plain stand-in for the ExoPlayer fork's class UrlTemplate (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

public final class l_2 {

    public final String a;

    public l_2(String template) {
        this.a = template;
    }
}
