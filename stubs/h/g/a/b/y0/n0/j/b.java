// Plain stand-in for the ExoPlayer fork's class DashManifest (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import android.net.Uri;
import java.util.Collections;
import java.util.List;

public class b implements h.g.a.b.x0.a {

    public final long a;
    public final long b;
    public final long c;
    public final boolean d;
    public final boolean e;
    public final long f;
    public final long g;
    public final long h_4;
    public final long i;
    public final Object programInformation;
    public final m_2 j;
    public final Uri k;
    public final List<f_2> periods;

    public b(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic, boolean lowLatency,
            long minUpdatePeriodMs, long timeShiftBufferDepthMs, long suggestedPresentationDelayMs, long publishTimeMs,
            Object programInformation, m_2 utcTiming, Uri location, List<f_2> periods) {
        this.a = availabilityStartTimeMs;
        this.b = durationMs;
        this.c = minBufferTimeMs;
        this.d = dynamic;
        this.e = lowLatency;
        this.f = minUpdatePeriodMs;
        this.g = timeShiftBufferDepthMs;
        this.h_4 = suggestedPresentationDelayMs;
        this.i = publishTimeMs;
        this.programInformation = programInformation;
        this.j = utcTiming;
        this.k = location;
        this.periods = periods == null ? Collections.<f_2>emptyList() : periods;
    }

    public final f_2 a(int index) {
        return periods.get(index);
    }

    public final int b() {
        return periods.size();
    }

    /** The period's start in ms. */
    public final long c(int index) {
        return periods.get(index).d;
    }

    /** The period's duration in us, or C.TIME_UNSET. */
    public final long d(int index) {
        if (index == periods.size() - 1) {
            return b == -9223372036854775807L ? -9223372036854775807L : (b - periods.get(index).d) * 1000L;
        }
        return (periods.get(index + 1).d - periods.get(index).d) * 1000L;
    }
}
