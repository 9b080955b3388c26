// Plain stand-in for the ExoPlayer fork's class DefaultBandwidthMeter (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

public class j_2 implements d {

    public static final class a {
        public final Context a;
        public final SparseArray<Long> b = new SparseArray<>();
        public int c = 2000;
        public h.g.a.b.d1.e d = h.g.a.b.d1.e.a;
        public boolean e_3 = true;

        public a(Context context) {
            this.a = context == null ? null : context.getApplicationContext();
            b.put(0, 1000000L);
        }
    }

    public final SparseArray<Long> a;
    public final int b;
    public final long c;

    public j_2(Context context, SparseArray<Long> initialBitrateEstimates, int maxWeight, h.g.a.b.d1.e clock,
            boolean resetOnNetworkTypeChange) {
        this.a = initialBitrateEstimates;
        this.b = maxWeight;
        Long first = initialBitrateEstimates.size() > 0 ? initialBitrateEstimates.valueAt(0) : null;
        this.c = first == null ? 1000000L : first;
    }

    @Override
    public u d() {
        // Null, where the public class returns itself as the transfer listener.
        return null;
    }

    @Override
    public void e(d.a eventListener) {
    }

    @Override
    public long f() {
        // Never changes, where the public class updates it from finished transfers.
        return c;
    }

    @Override
    public void h(Handler eventHandler, d.a eventListener) {
    }
}
