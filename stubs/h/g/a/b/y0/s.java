// Plain stand-in for the ExoPlayer fork's class ProgressiveMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

import android.net.Uri;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.r;

public final class s extends m_2 {

    public final Uri uri;

    public s(Uri uri, f_2.a dataSourceFactory, h.g.a.b.u0.e extractorsFactory, Object drmSessionManager, r loadErrorPolicy,
            long startPositionUs, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag,
            Object listener) {
        this.uri = uri;
    }
}
