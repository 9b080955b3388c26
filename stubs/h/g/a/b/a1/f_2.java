// Plain stand-in for the ExoPlayer fork's class MappingTrackSelector (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

import com.google.android.exoplayer2.ExoPlaybackException;
import h.g.a.b.l0;
import h.g.a.b.p0;
import h.g.a.b.y0.k0;
import h.g.a.b.y0.x;

public abstract class f_2 {

    /** Selects tracks for the renderers; nothing plays, so the subclass's choice is the only result. */
    public abstract g_2 f(l0[] rendererCapabilities, k0 trackGroups, x.a periodId, p0 timeline)
            throws ExoPlaybackException;

    public void e(Object info) {
    }

    /** invalidate(): nothing listens here. */
    public final void d() {
    }
}
