// Plain stand-in for the ExoPlayer fork's class MediaCodecAudioRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.q0;

import android.content.Context;
import android.os.Handler;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import h.g.a.b.t0.d;
import h.g.a.b.v0.f_2;

public class t extends MediaCodecRenderer {

    public final Context context;

    public t(Context context, f_2 mediaCodecSelector, d drmSessionManager, boolean playClearSamplesWithoutKeys,
            Handler eventHandler, l_2 eventListener, j_2 audioCapabilities, AudioProcessor... audioProcessors) {
        super(1, mediaCodecSelector, drmSessionManager);
        this.context = context;
    }
}
