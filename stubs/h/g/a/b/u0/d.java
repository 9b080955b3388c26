// Plain stand-in for the ExoPlayer fork's class DefaultExtractorInput (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0;

import h.g.a.b.c1.f_2;

public final class d {

    public final f_2 a;
    public final long b;
    public long c;

    public d(f_2 dataSource, long position, long length) {
        this.a = dataSource;
        this.c = position;
        this.b = length;
    }
}
