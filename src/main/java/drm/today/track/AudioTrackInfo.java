/*
 * Describes one audio track taken from a format and decides how it is shown and whether it can
 * play. The constructor copies fields from the format. getTrackType and isSupported read the mime
 * type through lookupMimeType, which maps it via MimeMappings.mimeTypes and reports misses as
 * "audio/x-unknown". getTrackType uses the mapped type to choose between the DTS and plain audio
 * renderer types. isSupported checks the mapped type against HdmiMonitor state, a MediaCodecUtil
 * query and a list of supported types. Equality builds on TrackIdentity and adds the media fields.
 */
package drm.today.track;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import player.core.HdmiMonitor;
import player.core.RendererFactoryProvider;
import app.drm.DrmType;
import app.ui.controls.CommonUtils;
import app.sdk.util.MimeMappings;
import h.g.a.b.a0;
import h.g.a.b.d1.n_2;
import h.g.a.b.d1.z;
import h.g.a.b.q0.j_2;

import java.util.Arrays;

public class AudioTrackInfo
        extends TrackIdentity {

    public float frameRate;
    public int channelCount;
    public long durationUs;
    public String mimeType;
    public String language;
    public String codecs;
    public String containerMime;
    public final int maxInputSize;
    /**
     * Not set by the constructor, so it stays null until assigned, yet equals and hashCode include
     * it.
     */
    public DrmType drmInitData;
    public String label;
    public int roleFlags;

    /**
     * The -1 defaults are overwritten from the format; a negative duration is stored as -1, so
     * -500 becomes -1 while 0 is kept.
     */
    public AudioTrackInfo(long durationUs, a0 format) {
        this.frameRate = -1.0f;
        this.channelCount = -1;
        this.durationUs = -1;
        this.roleFlags = 0;
        this.maxInputSize = format.e;
        this.label = format.b;
        this.durationUs = (durationUs < 0 ? -1 : durationUs);
        this.frameRate = format.z_2;
        this.mimeType = format.f;
        this.language = format.D;
        this.channelCount = format.y;
        this.codecs = format.i;
        this.containerMime = format.a_4;
        this.roleFlags = format.c;
    }

    /**
     * A null or empty mapping, for example for a mime type absent from MimeMappings.mimeTypes,
     * yields "audio/x-unknown".
     */
    public final String lookupMimeType(String mime) {
        String out = MimeMappings.mimeTypes.get(mime);
        if (out == null || out.isEmpty()) {
            return "audio/x-unknown";
        }
        return out;
    }

    /**
     * Falls back from a non-empty label to the language's display name, then to
     * MimeMappings.getName; an empty language string still takes the locale path because only null
     * is checked.
     */
    public String getDisplayName() {
        if (this.label != null && !this.label.isEmpty()) {
            return this.label;
        }
        if (this.language != null) {
            return CommonUtils.getLocale(this.language).getDisplayLanguage();
        }
        return MimeMappings.getName(this.mimeType);
    }

    public RendererFactoryProvider.TrackType getTrackType() {
        // Compares the mapped mime type ignoring case, so a type missing from the map ends up as
        // Audio.
        String mimeType = lookupMimeType(this.mimeType);
        if ("audio/vnd.dts".equalsIgnoreCase(mimeType) ||
                "audio/vnd.dts.hd".equalsIgnoreCase(mimeType) ||
                "audio/vnd.dts.hd;profile=lbr".equalsIgnoreCase(mimeType) ||
                "audio/dts".equalsIgnoreCase(mimeType)) {
            return RendererFactoryProvider.TrackType.DtsAudio;
        }
        return RendererFactoryProvider.TrackType.Audio;
    }

    /**
     * Tries three tests in order and returns at the first that passes: the unknown-type shortcut,
     * the encodings in HdmiMonitor's hdmiState, then the decoder query or the
     * MimeMappings.supportedMimeTypes list; a DecoderQueryException from the query reaches the
     * caller.
     */
    public boolean isSupported()
            throws MediaCodecUtil.DecoderQueryException {
        String lookedUpMime = lookupMimeType(this.mimeType);

        boolean isUnknownAudio = n_2.h(lookedUpMime) && "audio/x-unknown".equals(lookedUpMime);

        if (isUnknownAudio) {
            return true;
        }

        // A null hdmiState skips the encoding test and leaves able false.
        j_2 audioCapabilities = HdmiMonitor.getInstance(null).hdmiState;
        String lookedUpMime1 = lookupMimeType(this.mimeType);
        boolean able = false;
        if (audioCapabilities != null) {
            // encoding id of the mime type, checked against the supported encodings
            int encoding;
            switch (lookedUpMime1) {
                case "audio/vnd.dts":
                    encoding = 7;
                    break;
                case "audio/ac3":
                    encoding = 5;
                    break;
                case "audio/eac3":
                    encoding = 6;
                    break;
                case "audio/vnd.dts.hd":
                    encoding = 8;
                    break;
                default:
                    encoding = 0;
                    break;
            }
            // Arrays.binarySearch needs c sorted ascending; a mime type outside the switch is
            // searched as 0.
            able = Arrays.binarySearch(audioCapabilities.c, encoding) >= 0;
        }
        if (able) {
            return true;
        }

        String lookedUpMime2 = lookupMimeType(this.mimeType);
        boolean canDecode = MediaCodecUtil.d(lookedUpMime2, false, false) != null;
        boolean canUI = MimeMappings.supportedMimeTypes.contains(lookedUpMime2);

        if (canDecode || canUI) {
            return true;
        }

        return false;
    }

    /**
     * TrackIdentity.equals has already required the same runtime class, so the cast cannot fail;
     * label and roleFlags are not compared.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        AudioTrackInfo track = (AudioTrackInfo) obj;
        return this.maxInputSize == track.maxInputSize &&
                this.frameRate == track.frameRate &&
                this.channelCount == track.channelCount &&
                this.durationUs == track.durationUs &&
                z.a(this.mimeType, track.mimeType) &&
                z.a(this.language, track.language) &&
                z.a(this.codecs, track.codecs) &&
                z.a(this.containerMime, track.containerMime) &&
                z.a(this.drmInitData, track.drmInitData);
    }

    /**
     * Folds the super hash and the fields with factor 31; null strings and a null drmInitData add
     * 0.
     */
    public int hashCode() {
        int hashCode = (super.hashCode() * 31 + this.maxInputSize) * 31;
        hashCode = (hashCode + Float.valueOf(this.frameRate).hashCode()) * 31;
        hashCode = (hashCode + this.channelCount) * 31;
        hashCode = (hashCode + this.channelCount) * 31;
        hashCode = (hashCode + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.language != null ? this.language.hashCode() : 0)) * 31;
        String str = this.codecs;
        int n = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + 0) * 31;
        n = (n + (this.containerMime != null ? this.containerMime.hashCode() : 0)) * 31;
        n = n + (this.drmInitData != null ? this.drmInitData.hashCode() : 0);
        return n;
    }

    public String toString() {
        // Returns "Default" only when getDisplayName yields null.
        String name = getDisplayName();
        if (name == null) {
            return "Default";
        }
        return name;
    }
}
