// Plain stand-in for the ExoPlayer fork's class ChunkExtractorWrapper (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.m0;

import h.g.a.b.a0;
import h.g.a.b.u0.g_2;
import h.g.a.b.u0.r;

public final class e {

    /** TrackOutputProvider. */
    public interface b {
        r a(int id, int type);
    }

    public final g_2 a;
    public final int b;
    public final a0 c;
    public a0[] j;

    public e(g_2 extractor, int primaryTrackType, a0 primaryTrackManifestFormat, boolean flag) {
        this.a = extractor;
        this.b = primaryTrackType;
        this.c = primaryTrackManifestFormat;
    }

    /** init: nothing is extracted, so no sample formats appear. */
    public void b(b trackOutputProvider, long startTimeUs, long endTimeUs) {
    }
}
