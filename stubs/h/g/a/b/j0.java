// Plain stand-in for the ExoPlayer fork's class PlayerMessage (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

import android.os.Handler;

public final class j0 {

    public int d;
    public Object e;
    public final Handler f;
    public boolean h_4;
    public boolean j;

    public j0(Handler handler) {
        this.f = handler;
    }

    /** send(): marks the message sent and, as nothing plays, processed. */
    public j0 c() {
        h_4 = true;
        j = true;
        return this;
    }
}
