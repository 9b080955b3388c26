// Plain stand-in for the ExoPlayer fork's class Clock (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import android.os.SystemClock;

public interface e {

    e a = new e() {
        @Override
        public long c() {
            return SystemClock.elapsedRealtime();
        }
    };

    /** elapsedRealtime. */
    long c();
}
