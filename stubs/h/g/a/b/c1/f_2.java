// Plain stand-in for the ExoPlayer fork's class DataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.net.Uri;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface f_2 {

    interface a {
        /** createDataSource. */
        f_2 d();

        /** d() under its readable name. */
        default f_2 createDataSource() {
            return d();
        }
    }

    void c(u transferListener);

    long d(h_2 dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri h();

    Map<String, List<String>> e();

    void close() throws IOException;
}
