// Plain stand-in for the ExoPlayer fork's class HlsManifest (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.o0;

public final class k_2 implements h.g.a.b.x0.a {

    public final h.g.a.b.y0.o0.s.d a;

    public k_2(h.g.a.b.y0.o0.s.d masterPlaylist) {
        this.a = masterPlaylist;
    }
}
