// Plain stand-in for the ExoPlayer fork's class Clock (under its readable name; the clock is h.g.a.b.d1.e) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import android.os.SystemClock;

public interface Clock extends e {

    Clock DEFAULT = new Clock() {
        @Override
        public long c() {
            return SystemClock.elapsedRealtime();
        }
    };

    default long elapsedRealtime() {
        return c();
    }
}
