/*
 * Chooses decoders for a MIME type. b() fetches candidates from MediaCodecUtil, narrows them to
 * one preferred decoder when a configured name matches, and with filterMode 1 keeps only entries
 * whose f(format) is true. The preferred name comes from preferredSecureDecoder, preferredDecoder
 * or decoderOverrides, checked in that order. The fields are plain public state read on each call,
 * so a change applies to the next query.
 */
package player.core;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import h.g.a.b.a0;
import h.g.a.b.d1.n_2;
import h.g.a.b.v0.e;
import h.g.a.b.v0.f_2;
import utils.Logger;

public class CodecSelector implements f_2 {
    public CodecSelector() {
        List<RendererFactoryProvider> rendererPlugins = PlayerSDK.rendererPlugins;
    }

    public String preferredDecoder;
    public String preferredSecureDecoder;
    /**
     * Only the value 1 turns on the f(format) filter in b(); any other value leaves the list as it
     * is.
     */
    public int filterMode = 0x0;
    /**
     * Consulted only when neither single preferred field applies; a MIME type with no entry gives
     * null, so nothing is narrowed.
     */
    public HashMap<String, String> decoderOverrides;

    @Override
    public e a() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.g();
    }

    @Override
    public List<e> b(final String mimeType, final a0 format, final boolean requiresSecureDecoder, final boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List<e> decoderInfos = MediaCodecUtil.e(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        if (decoderInfos != null && !decoderInfos.isEmpty()) {
            String preferredDecoder;
            // The first matching branch wins: with preferredSecureDecoder set and n_2.k(mimeType)
            // true, preferredDecoder and the map are ignored even when they hold a name.
            if (preferredSecureDecoder != null && n_2.k(mimeType)) {
                preferredDecoder = preferredSecureDecoder;
            } else if (this.preferredDecoder != null && n_2.h(mimeType)) {
                preferredDecoder = this.preferredDecoder;
            } else if (decoderOverrides != null) {
                preferredDecoder = decoderOverrides.get(mimeType);
            } else {
                preferredDecoder = null;
            }
            // Preferred decoder specified
            e selectedDecoder = null;
            if (preferredDecoder != null) {
                // First look for an exact match
                selectedDecoder = findDecoderByName(decoderInfos, preferredDecoder);
                if (selectedDecoder == null) {
                    // Fallback for secure request but no secure variant
                    int index = preferredDecoder.lastIndexOf(".secure");
                    if (index > 0) {
                        selectedDecoder = findDecoderByName(decoderInfos, preferredDecoder.substring(0, index));
                    }
                }
            }
            Logger.debug("MediaCodecSelector", "Preferred decoder " + preferredDecoder + ", mimetype " + mimeType + ", selected " + (selectedDecoder != null ? selectedDecoder.a_4 : null));
            if (selectedDecoder != null) {
                decoderInfos = Arrays.asList(selectedDecoder);
            }
            // Runs after narrowing too, so a preferred decoder failing f(format) leaves an empty
            // list and triggers the warning below.
            if (n_2.k(mimeType) && filterMode == 1) {
                final ArrayList<e> result = new ArrayList<>();
                for (int i = 0; i < decoderInfos.size(); ++i) {
                    if (decoderInfos.get(i).f(format)) {
                        result.add(decoderInfos.get(i));
                    }
                }
                decoderInfos = result;
            }
        }
        if (decoderInfos == null || decoderInfos.isEmpty()) {
            Logger.warn("MediaCodecSelector", "Not found codec for stream mimetype = " + mimeType + ", format = " + format + ", secure = " + requiresSecureDecoder);
        }
        // A null query result becomes an empty list, so callers never receive null.
        return (decoderInfos == null) ? Collections.<e>emptyList() : decoderInfos;
    }

    /**
     * Returns the first entry whose a_4 equals codecName, or null; codecName must be non-null
     * because equals is called on it.
     */
    public final e findDecoderByName(final List<e> infos, final String codecName) {
        for (final e info : infos) {
            if (codecName.equals(info.a_4)) {
                return info;
            }
        }
        return null;
    }
}
