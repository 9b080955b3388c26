// Plain stand-in for the ExoPlayer fork's class SegmentBase (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import java.util.List;

/**
 * Only holds SegmentBase's values; unlike ExoPlayer, its SegmentTemplate takes no end number or
 * duration and resolves no segment URLs.
 */
public abstract class j_2 {

    /** SegmentTemplate. */
    public static class c_2 extends j_2 {
        public final long d;
        public final List<d> e;
        public final l_2 f;
        public final l_2 g;

        public c_2(h_2 initialization, long timescale, long presentationTimeOffset, long startNumber, List<d> timeline,
                l_2 initializationTemplate, l_2 mediaTemplate) {
            super(initialization, timescale, presentationTimeOffset);
            this.d = startNumber;
            this.e = timeline;
            this.f = initializationTemplate;
            this.g = mediaTemplate;
        }
    }

    /** SegmentTimelineElement. */
    public static class d {
        public final long a;
        public final long b;

        public d(long startTime, long duration) {
            this.a = startTime;
            this.b = duration;
        }
    }

    public final h_2 a;
    public final long b;
    public final long c;

    public j_2(h_2 initialization, long timescale, long presentationTimeOffset) {
        this.a = initialization;
        this.b = timescale;
        this.c = presentationTimeOffset;
    }
}
