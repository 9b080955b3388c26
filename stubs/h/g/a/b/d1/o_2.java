// Plain stand-in for the ExoPlayer fork's class NalUnitUtil (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import java.nio.ByteBuffer;

public final class o_2 {
    private o_2() {
    }

    /** discardToSps: leaves the buffer as it is here. */
    public static void b(ByteBuffer data) {
    }

}
