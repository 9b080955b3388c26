// Plain stand-in for the ExoPlayer fork's class MetadataRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.w0;

import android.os.Looper;
import com.google.android.exoplayer2.BaseRenderer;

public class f_2 extends BaseRenderer {

    public final e output;
    public final Looper looper;

    public f_2(e output, Looper outputLooper) {
        super(4);
        this.output = output;
        this.looper = outputLooper;
    }
}
