// Plain stand-in for the ExoPlayer fork's class MediaCodecVideoRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import h.g.a.b.a0;
import h.g.a.b.e1.o_2;
import h.g.a.b.t0.d;
import h.g.a.b.v0.e;
import h.g.a.b.v0.f_2;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {

    /** CodecMaxValues. */
    public static final class a {
        public final int a;
        public final int b;
        public final int c;

        public a(int width, int height, int inputSize) {
            this.a = width;
            this.b = height;
            this.c = inputSize;
        }
    }

    public final Context context;
    public final long allowedJoiningTimeMs;
    public final int maxDroppedFramesToNotify;

    public MediaCodecVideoRenderer(Context context, f_2 mediaCodecSelector, long allowedJoiningTimeMs, d drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, o_2 eventListener, int maxDroppedFramesToNotify) {
        super(2, mediaCodecSelector, drmSessionManager);
        this.context = context;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
    }

    /** getCodecMaxValues: the format's own size and input size. */
    public a F0(e codecInfo, a0 format, a0[] streamFormats) {
        return new a(format.o, format.p, format.j);
    }

    /** getMediaFormat: the MIME type and the size. */
    public MediaFormat I0(a0 format, String codecMimeType, a codecMaxValues, float codecOperatingRate,
            boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, codecMimeType);
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, format.o);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, format.p);
        return mediaFormat;
    }

    /** shouldUseDummySurface: plain, no. */
    public boolean U0(e codecInfo) {
        return false;
    }
}
