// Plain stand-in for the ExoPlayer fork's class MediaCodecSelector (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.v0;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import h.g.a.b.a0;
import java.util.List;

public interface f_2 {

    e a() throws MediaCodecUtil.DecoderQueryException;

    List<e> b(String mimeType, a0 format, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException;
}
