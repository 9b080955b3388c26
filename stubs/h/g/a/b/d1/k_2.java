// Plain stand-in for the ExoPlayer fork's class Log (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import android.util.Log;

public final class k_2 {

    private k_2() {
    }

    public static void b(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
