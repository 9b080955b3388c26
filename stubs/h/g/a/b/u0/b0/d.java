// Plain stand-in for the ExoPlayer fork's class FragmentedMp4Extractor (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0.b0;

import h.g.a.b.u0.g_2;

public class d implements g_2 {

    public d() {
    }

    /** Nothing is parsed: end of input. */
    @Override
    public int d(h.g.a.b.u0.d input, Object seekPosition) {
        return -1;
    }
}
