// Plain stand-in for the ExoPlayer fork's class StatsDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.net.Uri;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Delegates each call and sums bytes read in b; unlike ExoPlayer's StatsDataSource, open keeps no
 * last URI or response headers.
 */
public final class t implements f_2 {

    public final f_2 a;
    public long b;

    public t(f_2 dataSource) {
        this.a = dataSource;
    }

    @Override
    public void c(u transferListener) {
        a.c(transferListener);
    }

    @Override
    public long d(h_2 dataSpec) throws IOException {
        return a.d(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = a.read(buffer, offset, readLength);
        if (read != -1) {
            b += read;
        }
        return read;
    }

    @Override
    public Uri h() {
        return a.h();
    }

    @Override
    public Map<String, List<String>> e() {
        return a.e();
    }

    @Override
    public void close() throws IOException {
        a.close();
    }
}
