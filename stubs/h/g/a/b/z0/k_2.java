// Plain stand-in for the ExoPlayer fork's class TextRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0;

import android.os.Looper;
import com.google.android.exoplayer2.BaseRenderer;

public final class k_2 extends BaseRenderer {

    public final j_2 output;
    public final Looper looper;
    public final g_2 decoderFactory;

    public k_2(j_2 output, Looper outputLooper, g_2 decoderFactory) {
        super(3);
        this.output = output;
        this.looper = outputLooper;
        this.decoderFactory = decoderFactory;
    }
}
