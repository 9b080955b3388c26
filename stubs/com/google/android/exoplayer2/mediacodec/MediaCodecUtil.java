// Plain stand-in for the ExoPlayer fork's class MediaCodecUtil (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.mediacodec;

import h.g.a.b.v0.e;
import java.util.Collections;
import java.util.List;

public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    private MediaCodecUtil() {
    }

    /** getDecoderInfo: no decoder is known here. */
    public static e d(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        return null;
    }

    /** getDecoderInfos: no decoder is known here. */
    public static List<e> e(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        return Collections.emptyList();
    }

    /** getPassthroughDecoderInfo: none. */
    public static e g() throws DecoderQueryException {
        return null;
    }
}
