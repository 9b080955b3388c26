// Plain stand-in for the ExoPlayer fork's class AudioFocusManager (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

import android.content.Context;

public class s {

    public interface a {
    }

    public final r b_4 = new r();

    public s(w player, Context context, a listener, h.g.a.b.q0.i_2 audioAttributes, q playerControl) {
    }

    /** Plain: the focus is always granted. */
    public int a(boolean playWhenReady, int playbackState) {
        return 1;
    }
}
