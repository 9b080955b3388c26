// Plain stand-in for the ExoPlayer fork's class Period (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import java.util.List;

public class f_2 {

    public final String b;
    public final long d;
    public final List<a> c;

    public f_2(String id, long startMs, List<a> adaptationSets) {
        this.b = id;
        this.d = startMs;
        this.c = adaptationSets;
    }

    /** The index of the first adaptation set of the type, or -1. */
    public int a(int type) {
        for (int n = 0; n < c.size(); n++) {
            if (c.get(n).b == type) {
                return n;
            }
        }
        return -1;
    }
}
