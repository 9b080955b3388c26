/*
 * Extends the MediaCodec video renderer with choices read from PlayerSDK static fields. The
 * constructor flags a workaround from Build values; I0 may add a blank-buffer key to the codec
 * format and logs it; M picks a fast-switching mode from fastBitrateSwitchOverride and may rebuild
 * the codec info before delegating; U0 maps dummySurfaceMode to a fixed answer or the superclass
 * decision.
 */
package player.core;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import app.log.Logger2;

import java.util.List;

/**
 * Video renderer with device checks, optional blank buffer push on shutdown and overrides for fast bitrate
 * switching and dummy surfaces.
 */
public class CustomVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * True when Build.DEVICE is hwp7 or hwALE-H, ignoring case, or when lowercased Build.HARDWARE
     * is qcom or qualcomm.
     */
    public boolean needsCodecWorkaround;

    public final boolean pushBlankBuffersOnShutdown;

    public int pendingOutputIndex = -1;

    public CustomVideoRenderer(Context context,
                               h.g.a.b.v0.f_2 mediaCodecSelector,
                               long allowedJoiningTimeMs,
                               h.g.a.b.t0.d drmSessionManager,
                               boolean playClearSamplesWithoutKeys,
                               Handler eventHandler, h.g.a.b.e1.o_2 eventListener,
                               int maxDroppedFramesToNotify,
                               boolean pushBlankBuffersOnShutdown) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, maxDroppedFramesToNotify);
        String device = android.os.Build.DEVICE;
        boolean needsDummySurfaceWorkAround = device.equalsIgnoreCase("hwp7") || device.equalsIgnoreCase("hwALE-H");
        String hardware = Build.HARDWARE;
        boolean needsPreS905WorkAround = hardware.toLowerCase().equals("qcom") || hardware.toLowerCase().equals("qualcomm");
        needsCodecWorkaround = needsDummySurfaceWorkAround || needsPreS905WorkAround;
        this.pushBlankBuffersOnShutdown = pushBlankBuffersOnShutdown;
    }

    /**
     * Returns the superclass codec limits unchanged.
     */
    @Override
    public MediaCodecVideoRenderer.a F0(h.g.a.b.v0.e codecInfo, h.g.a.b.a0 format, h.g.a.b.a0[] streamFormats) {
        MediaCodecVideoRenderer.a x = super.F0(codecInfo, format, streamFormats);
        List<RendererFactoryProvider> plugins = PlayerSDK.rendererPlugins;
        return x;
    }

    /**
     * Sets the push-blank-buffers-on-shutdown key to 1 only when the constructor flag is set; the
     * resulting format is logged either way.
     */
    @Override
    public MediaFormat I0(h.g.a.b.a0 format, String codecMimeType, MediaCodecVideoRenderer.a codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat x = super.I0(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
        if (pushBlankBuffersOnShutdown) {
            x.setInteger("push-blank-buffers-on-shutdown", 1);
        }
        Logger2.d("VideoTrackRenderer", "Media Format use to configure codec: " + x.toString());
        return x;
    }

    /**
     * Starts from true, so override 0 and any unlisted value request fast switching just as 1
     * does; only 2 turns it off.
     */
    @Override
    public int M(MediaCodec codec, h.g.a.b.v0.e codecInfo, h.g.a.b.a0 oldFormat, h.g.a.b.a0 newFormat) {
        boolean fastSwitchingRequested = true;
        switch (PlayerSDK.fastBitrateSwitchOverride) {
            case 0:
                break;
            case 1: {
                Logger2.d("VideoTrackRenderer", "Force enabled fast bitrate switching");
                fastSwitchingRequested = true;
                break;
            }
            case 2: {
                Logger2.d("VideoTrackRenderer", "Force disabled fast bitrate switching");
                fastSwitchingRequested = false;
                break;
            }
        }

        // rebuild the codec info when it does not match the requested switching mode
        if (fastSwitchingRequested != codecInfo.e) {
            // For example, override 2 with codecInfo.e true rebuilds the info from its own fields
            // with !false, that is true, as the eighth argument, and the new object is what
            // reaches the superclass.
            codecInfo = h.g.a.b.v0.e.l(codecInfo.a_4, codecInfo.b, codecInfo.c, codecInfo.d, codecInfo.h_4, codecInfo.i, codecInfo.j, !fastSwitchingRequested, codecInfo.f);
        }
        List<RendererFactoryProvider> plugins = PlayerSDK.rendererPlugins;
        return super.M(codec, codecInfo, oldFormat, newFormat);
    }

    /**
     * Mode 0 defers to the superclass, 2 returns false, and 1 or any unlisted value returns true.
     */
    @Override
    public boolean U0(h.g.a.b.v0.e codecInfo) {
        switch (PlayerSDK.dummySurfaceMode) {
            case 0:
                return super.U0(codecInfo);
            case 1:
                return true;
            case 2:
                return false;
        }
        return true;
    }
}
