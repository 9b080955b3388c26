// Plain stand-in for the ExoPlayer fork's class TextOutput (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0;

import java.util.List;

public interface j_2 {

    void a(List<b> cues);
}
