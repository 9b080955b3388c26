// Plain stand-in for the ExoPlayer fork's class MediaCodecInfo (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.v0;

import android.media.MediaCodecInfo;
import h.g.a.b.a0;

public final class e {

    public final String a_4;
    public final String b;
    public final String c;
    public final MediaCodecInfo.CodecCapabilities d;
    public final boolean e;
    public final boolean f;
    public final boolean h_4;
    public final boolean i;
    public final boolean j;

    private e(String name, String mimeType, String codecMimeType, MediaCodecInfo.CodecCapabilities capabilities,
            boolean hardwareAccelerated, boolean softwareOnly, boolean vendor, boolean forceDisableAdaptive,
            boolean forceSecure) {
        this.a_4 = name;
        this.b = mimeType;
        this.c = codecMimeType;
        this.d = capabilities;
        this.h_4 = hardwareAccelerated;
        this.i = softwareOnly;
        this.j = vendor;
        // Any non-null capabilities count as adaptive here; the library also requires the
        // capabilities to report the adaptive-playback feature.
        this.e = !forceDisableAdaptive && capabilities != null;
        this.f = forceSecure;
    }

    public static e l(String name, String mimeType, String codecMimeType, MediaCodecInfo.CodecCapabilities capabilities,
            boolean hardwareAccelerated, boolean softwareOnly, boolean vendor, boolean forceDisableAdaptive,
            boolean forceSecure) {
        return new e(name, mimeType, codecMimeType, capabilities, hardwareAccelerated, softwareOnly, vendor,
                forceDisableAdaptive, forceSecure);
    }

    /** isFormatSupported: the MIME type matches. */
    public boolean f(a0 format) {
        // Only MIME equality decides here; the library also checks the format's codecs string and
        // its video size or audio parameters.
        return format != null && b != null && b.equals(format.i);
    }
}
