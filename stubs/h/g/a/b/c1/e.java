// Plain stand-in for the ExoPlayer fork's class BaseDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class e implements f_2 {

    public final boolean a;
    public final ArrayList<u> b = new ArrayList<>(1);
    public h_2 n;

    public e(boolean isNetwork) {
        this.a = isNetwork;
    }

    @Override
    public final void c(u transferListener) {
        if (!b.contains(transferListener)) {
            b.add(transferListener);
        }
    }

    @Override
    public Map<String, List<String>> e() {
        return Collections.emptyMap();
    }

    /** transferEnded. */
    public final void g() {
        for (u listener : b) {
            listener.i(this, n, a);
        }
        n = null;
    }
}
