// Plain stand-in for the ExoPlayer fork's class Representation (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import h.g.a.b.a0;
import java.util.Collections;
import java.util.List;

public abstract class i_2 {

    /** MultiSegmentRepresentation. */
    public static class b extends i_2 {
        public final j_2.c_2 i;

        public b(a0 format, String baseUrl, j_2.c_2 segmentBase, List<d> inbandEventStreams) {
            super(format, baseUrl, segmentBase, inbandEventStreams);
            this.i = segmentBase;
        }

        /** getDurationUs of the first segment: unknown here, so 0. */
        public long b(long segmentNum, long periodDurationUs) {
            return 0L;
        }

        @Override
        public String i() {
            return null;
        }
    }

    public final a0 b;
    public final String c;
    public final long d;
    public final List<d> f;
    public final h_2 h_4;

    public i_2(a0 format, String baseUrl, j_2 segmentBase, List<d> inbandEventStreams) {
        this.b = format;
        this.c = baseUrl;
        this.d = 0L;
        this.f = inbandEventStreams == null ? Collections.<d>emptyList() : inbandEventStreams;
        this.h_4 = segmentBase == null ? null : segmentBase.a;
    }

    /** getCacheKey. */
    public abstract String i();
}
