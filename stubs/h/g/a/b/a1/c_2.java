// Plain stand-in for the ExoPlayer fork's class FixedTrackSelection (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

import h.g.a.b.y0.j0;
import h.g.a.b.y0.m0.l_2;
import h.g.a.b.y0.m0.m_2;
import java.util.List;

public class c_2 extends a {

    public final int e;
    public final Object f;

    public c_2(j0 group, int track, int reason, Object data) {
        super(group, track);
        this.e = reason;
        this.f = data;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public void j(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends l_2> queue,
            m_2[] mediaChunkIterators) {
    }

    @Override
    public int m() {
        return e;
    }

    @Override
    public Object o() {
        return f;
    }
}
