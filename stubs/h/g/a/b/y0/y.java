// Plain stand-in for the ExoPlayer fork's class MediaSourceEventListener (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

import android.net.Uri;
import h.g.a.b.a0;
import java.io.IOException;

/**
 * Declares nine load and media-period callbacks with two holders that only keep their constructor
 * values; every method here is abstract, so each listener must implement all nine.
 */
public interface y {

    /** LoadEventInfo. */
    final class b {
        public final h.g.a.b.c1.h_2 a;
        public final Uri b;
        public final long c;
        public final long d;
        public final long e;
        public final int f;
        public final int g;

        public b(h.g.a.b.c1.h_2 dataSpec, Uri uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                int priority, int retryCount) {
            this.a = dataSpec;
            this.b = uri;
            this.c = elapsedRealtimeMs;
            this.d = loadDurationMs;
            this.e = bytesLoaded;
            this.f = priority;
            this.g = retryCount;
        }
    }

    /** MediaLoadData. */
    final class c_2 {
        public final int a;
        public final int b;
        public final a0 c;
        public final int d;
        public final Object e;
        public final long f;
        public final long g;

        public c_2(int dataType, int trackType, a0 trackFormat, int trackSelectionReason, Object trackSelectionData,
                long mediaStartTimeMs, long mediaEndTimeMs) {
            this.a = dataType;
            this.b = trackType;
            this.c = trackFormat;
            this.d = trackSelectionReason;
            this.e = trackSelectionData;
            this.f = mediaStartTimeMs;
            this.g = mediaEndTimeMs;
        }
    }

    void a(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData);

    void b(int windowIndex, x.a mediaPeriodId);

    void c(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData);

    void d(int windowIndex, x.a mediaPeriodId, c_2 mediaLoadData);

    void e(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData);

    void f(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData, IOException error, boolean wasCanceled);

    void g(int windowIndex, x.a mediaPeriodId);

    void h(int windowIndex, x.a mediaPeriodId);

    void i(int windowIndex, x.a mediaPeriodId, c_2 mediaLoadData);
}
