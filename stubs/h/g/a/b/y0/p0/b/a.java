// Plain stand-in for the ExoPlayer fork's class DefaultSsChunkSource.Factory (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.p0.b;

import h.g.a.b.c1.f_2;

public final class a {

    public final f_2.a a;

    public a(f_2.a dataSourceFactory) {
        this.a = dataSourceFactory;
    }
}
