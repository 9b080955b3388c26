// Plain stand-in for the ExoPlayer fork's class DecoderInputBuffer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.s0;

import java.nio.ByteBuffer;

public class e {

    public final b a = new b();
    public ByteBuffer b;
    public long d;
    public int flags;

    /** isEncrypted (C.BUFFER_FLAG_ENCRYPTED). */
    public final boolean A() {
        return (flags & 0x40000000) != 0;
    }

    /** flip. */
    public final void z() {
        if (b != null) {
            b.flip();
        }
    }

    public void clear() {
        flags = 0;
        if (b != null) {
            b.clear();
        }
    }

    public final boolean isDecodeOnly() {
        return (flags & 0x80000000) != 0;
    }

    public final boolean isEndOfStream() {
        return (flags & 4) != 0;
    }
}
