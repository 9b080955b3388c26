// Plain stand-in for the ExoPlayer fork's class TrackGroupArray (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

public final class k0 {

    public static final k0 a = new k0();

    public final int b;
    public final j0[] c;

    public k0(j0... trackGroups) {
        this.c = trackGroups;
        this.b = trackGroups.length;
    }
}
