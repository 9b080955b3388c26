// Plain stand-in for the ExoPlayer fork's class HlsDataSourceFactory (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.o0;

import h.g.a.b.c1.f_2;

public interface i_2 {

    f_2 a(int dataType);
}
