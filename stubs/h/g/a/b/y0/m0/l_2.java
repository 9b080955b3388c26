// Plain stand-in for the ExoPlayer fork's class MediaChunk (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.m0;

import h.g.a.b.a0;

public abstract class l_2 {

    public final a0 c;
    public final long f;
    public final long g;

    public l_2(a0 trackFormat, long startTimeUs, long endTimeUs) {
        this.c = trackFormat;
        this.f = startTimeUs;
        this.g = endTimeUs;
    }
}
