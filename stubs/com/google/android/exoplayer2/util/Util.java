// Plain stand-in for the ExoPlayer fork's class Util (its readable helpers; the fork's is h.g.a.b.d1.z) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.util;

import java.nio.charset.Charset;

public final class Util {

    private Util() {
    }

    /** The four ASCII characters as a big-endian int. */
    public static int getIntegerCodeForString(String string) {
        int length = string.length();
        int result = 0;
        for (int n = 0; n < length; n++) {
            result <<= 8;
            result |= string.charAt(n);
        }
        return result;
    }

    public static String fromUtf8Bytes(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, Charset.forName("UTF-8"));
    }
}
