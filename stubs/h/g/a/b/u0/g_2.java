// Plain stand-in for the ExoPlayer fork's class Extractor (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0;

import java.io.IOException;

public interface g_2 {

    /** read: the result is -1 (RESULT_END_OF_INPUT) when there is nothing more. */
    int d(d input, Object seekPosition) throws IOException, InterruptedException;
}
