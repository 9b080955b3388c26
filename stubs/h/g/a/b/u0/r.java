// Plain stand-in for the ExoPlayer fork's class TrackOutput (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0;

import h.g.a.b.a0;
import h.g.a.b.d1.q;
import java.io.IOException;

public interface r {

    /** CryptoData. */
    final class a {
        public final int a;
        public final byte[] b;
        public final int c;
        public final int d;

        public a(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
            this.a = cryptoMode;
            this.b = encryptionKey;
            this.c = encryptedBlocks;
            this.d = clearBlocks;
        }
    }

    void e(a0 format);

    int b(d input, int length, boolean allowEndOfInput) throws IOException, InterruptedException;

    void d(q data, int length);

    void c(long timeUs, int flags, int size, int offset, a cryptoData, int[] extra);
}
