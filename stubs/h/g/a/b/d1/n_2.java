// Plain stand-in for the ExoPlayer fork's class MimeTypes (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import java.util.Locale;

/**
 * Maps codec strings to MIME types and MIME types to track types, from a shorter fixed table than
 * ExoPlayer's MimeTypes.
 */
public final class n_2 {

    private n_2() {
    }

    /** The media MIME type of one codec string, or null. */
    public static String c(String codec) {
        if (codec == null) {
            return null;
        }
        String c = codec.trim().toLowerCase(Locale.US);
        if (c.startsWith("avc1") || c.startsWith("avc3")) return "video/avc";
        if (c.startsWith("hev1") || c.startsWith("hvc1")) return "video/hevc";
        if (c.startsWith("vp9") || c.startsWith("vp09")) return "video/x-vnd.on2.vp9";
        if (c.startsWith("vp8") || c.startsWith("vp08")) return "video/x-vnd.on2.vp8";
        if (c.startsWith("av01")) return "video/av01";
        // Every mp4a codec gives audio/mp4a-latm here, while ExoPlayer reads the object type after
        // "mp4a." and can give other types.
        if (c.startsWith("mp4a")) return "audio/mp4a-latm";
        if (c.startsWith("ac-3") || c.startsWith("dac3")) return "audio/ac3";
        if (c.startsWith("ec-3") || c.startsWith("dec3")) return "audio/eac3";
        if (c.startsWith("opus")) return "audio/opus";
        if (c.startsWith("vorbis")) return "audio/vorbis";
        if (c.startsWith("stpp")) return "application/ttml+xml";
        if (c.startsWith("wvtt")) return "text/vtt";
        return null;
    }

    /** Track type of a MIME type: 1 audio, 2 video, 3 text, 4 metadata, -1 unknown. */
    public static int f(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) return -1;
        if (h(mimeType)) return 1;
        if (k(mimeType)) return 2;
        if (mimeType.startsWith("text/") || "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType)
                || "application/x-mp4-cea-608".equals(mimeType) || "application/x-subrip".equals(mimeType)
                || "application/ttml+xml".equals(mimeType) || "application/x-quicktime-tx3g".equals(mimeType)
                || "application/x-mp4-vtt".equals(mimeType) || "application/x-rawcc".equals(mimeType)
                || "application/vobsub".equals(mimeType) || "application/pgs".equals(mimeType)
                || "application/dvbsubs".equals(mimeType)) return 3;
        if ("application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType)
                || "application/x-scte35".equals(mimeType)) return 4;
        // ExoPlayer also returns 5 for camera motion and checks registered custom types; this stub
        // gives -1 for both.
        return -1;
    }

    /** The video MIME type among a codecs list, or null. */
    public static String g(String codecs) {
        if (codecs == null) return null;
        for (String codec : codecs.split(",")) {
            String mimeType = c(codec);
            if (mimeType != null && k(mimeType)) return mimeType;
        }
        return null;
    }

    public static boolean h(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean i(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean k(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
