// Plain stand-in for the ExoPlayer fork's class SubtitleDecoderFactory (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0;

import h.g.a.b.a0;

public interface g_2 {

    boolean a(a0 format);

    f_2 b(a0 format);
}
