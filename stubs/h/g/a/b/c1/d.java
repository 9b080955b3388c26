// Plain stand-in for the ExoPlayer fork's class BandwidthMeter (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.os.Handler;

public interface d {

    interface a {
        void a(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }

    u d();

    void e(a eventListener);

    long f();

    void h(Handler eventHandler, a eventListener);
}
