// Plain stand-in for the ExoPlayer fork's class TrackGroup (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

import h.g.a.b.a0;

public final class j0 {

    public final String a;
    public final int b_4;
    public final a0[] c;
    public String e;
    public int[] f = new int[0];

    public j0(a0... formats) {
        this(null, formats);
    }

    public j0(String id, a0... formats) {
        this.a = id;
        this.c = formats;
        this.b_4 = formats.length;
    }
}
