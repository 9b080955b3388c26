// Plain stand-in for the ExoPlayer fork's class DataSourceInputStream (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import java.io.IOException;
import java.io.InputStream;

public class g_2 extends InputStream {

    public final f_2 a;
    public final h_2 b;
    public boolean c;

    public g_2(f_2 dataSource, h_2 dataSpec) {
        this.a = dataSource;
        this.b = dataSpec;
    }

    /** Opens the source. */
    public void a() throws IOException {
        if (!c) {
            a.d(b);
            c = true;
        }
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int length = read(one, 0, 1);
        return length == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        a();
        return a.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (c) {
            a.close();
        }
    }
}
