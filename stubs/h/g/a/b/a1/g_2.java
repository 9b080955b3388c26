// Plain stand-in for the ExoPlayer fork's class TrackSelectorResult (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

import h.g.a.b.m0;

public class g_2 {

    public final int a;
    public final m0[] b;
    public final e c;
    public final Object d;

    public g_2(m0[] rendererConfigurations, d[] selections, Object info) {
        this.b = rendererConfigurations;
        this.c = new e(selections);
        this.d = info;
        this.a = rendererConfigurations.length;
    }

    public boolean a(g_2 other, int index) {
        return other != null && b[index] == other.b[index] && c.b[index] == other.c.b[index];
    }
}
