// Plain stand-in for the ExoPlayer fork's class SingleSampleMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

import android.net.Uri;
import h.g.a.b.a0;
import h.g.a.b.c1.f_2;

public final class i0 extends m_2 {

    public final Uri uri;
    public final a0 format;
    public final long durationUs;

    public i0(Uri uri, f_2.a dataSourceFactory, a0 format, long durationUs) {
        this.uri = uri;
        this.format = format;
        this.durationUs = durationUs;
    }
}
