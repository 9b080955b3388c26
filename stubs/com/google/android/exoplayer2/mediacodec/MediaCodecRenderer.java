// Plain stand-in for the ExoPlayer fork's class MediaCodecRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;
import com.google.android.exoplayer2.BaseRenderer;
import h.g.a.b.a0;
import h.g.a.b.t0.d;
import h.g.a.b.v0.e;
import h.g.a.b.v0.f_2;

public abstract class MediaCodecRenderer extends BaseRenderer {

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;
        public final String diagnosticInfo;

        public DecoderInitializationException(a0 format, Throwable cause, boolean secureDecoderRequired, int errorCode) {
            super("Decoder init failed: [" + errorCode + "], " + format, cause);
            this.mimeType = format == null ? null : format.i;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = null;
            // diagnosticInfo is always null in this stub, unlike ExoPlayer, which builds a
            // diagnostic string from the error code here.
            this.diagnosticInfo = null;
        }

        public DecoderInitializationException(a0 format, Throwable cause, boolean secureDecoderRequired, e codecInfo) {
            super("Decoder init failed: " + (codecInfo == null ? null : codecInfo.a_4) + ", " + format, cause);
            this.mimeType = format == null ? null : format.i;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = codecInfo == null ? null : codecInfo.a_4;
            // diagnosticInfo stays null in this stub too, unlike ExoPlayer, which reads it from a
            // MediaCodec.CodecException cause on newer Android versions.
            this.diagnosticInfo = null;
        }
    }

    public final f_2 mediaCodecSelector;
    public final d drmSessionManager;
    /** Fork flag: feed this renderer aligned with the other one. */
    public boolean I;

    public MediaCodecRenderer(int trackType, f_2 mediaCodecSelector, d drmSessionManager) {
        super(trackType);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
    }

    /** canKeepCodec: plain, never (KEEP_CODEC_RESULT_NO). */
    public int M(MediaCodec codec, e codecInfo, a0 oldFormat, a0 newFormat) {
        return 0;
    }
}
