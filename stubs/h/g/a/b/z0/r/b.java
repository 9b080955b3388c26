// Plain stand-in for the ExoPlayer fork's class Mp4WebvttDecoder (loaded by name; it decodes nothing) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0.r;

import h.g.a.b.z0.f_2;

public final class b implements f_2 {
    public b() {
    }
}
