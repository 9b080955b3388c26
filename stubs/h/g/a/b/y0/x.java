// Plain stand-in for the ExoPlayer fork's class MediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

public interface x {

    /** MediaPeriodId. */
    final class a {
        public final Object a;
        public final int b;
        public final int c;
        public final long d;

        public a(Object periodUid) {
            this(periodUid, -1, -1, -1L);
        }

        public a(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber) {
            this.a = periodUid;
            this.b = adGroupIndex;
            this.c = adIndexInAdGroup;
            this.d = windowSequenceNumber;
        }

        /** isAd. */
        public boolean a() {
            return b != -1;
        }
    }

    /** Told when a manifest fetch fails. */
    interface c_2 {
    }

    /** Fork: the live edge position in ms, or C.TIME_UNSET. */
    long a(boolean fromLiveEdge);
}
