// Plain stand-in for the ExoPlayer fork's class BaseMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0;

import android.os.Handler;
import android.util.Pair;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class m_2 implements x {

    public final CopyOnWriteArrayList<Pair<Handler, y>> a = new CopyOnWriteArrayList<>();

    /** addEventListener. */
    public final void d(Handler handler, y eventListener) {
        a.add(Pair.create(handler, eventListener));
    }

    @Override
    public long a(boolean fromLiveEdge) {
        return -9223372036854775807L;
    }
}
