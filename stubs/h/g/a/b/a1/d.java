// Plain stand-in for the ExoPlayer fork's class TrackSelection (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

import h.g.a.b.a0;
import h.g.a.b.y0.m0.l_2;
import h.g.a.b.y0.m0.m_2;
import java.util.List;

public interface d {

    int b();

    a0 d(int index);

    void e();

    void g();

    int h(long playbackPositionUs, List<? extends l_2> queue);

    void j(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends l_2> queue,
            m_2[] mediaChunkIterators);

    a0 l();

    int length();

    int m();

    Object o();

    void p();
}
