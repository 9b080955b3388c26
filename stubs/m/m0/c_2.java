package m.m0;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * Stand-in name for okhttp3.internal.Util as the code calls it (m.m0.c_2.b = checkDuration).
 * Hands on only.
 */
public final class c_2 {
    private c_2() {
    }

    public static int b(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
