/*
 * Probes a stream for its format and returns that format's l field wrapped in a DrmSessionPair.
 * prepare opens the string passed as userAgent through the data source from httpDataSourceConfig,
 * registers this object as the extractor's output and reads until e receives a format. a returns
 * this for every track, while b, c and d drop sample data, so only the format is kept.
 */
package player.core;

import android.net.Uri;

import app.drm.DrmSessionPair;
import app.http.HttpDataSourceConfig;

import java.io.IOException;

public class Mp4ProbeSource extends TrackRendererProvider.BaseSourceFactory implements h.g.a.b.y0.m0.e.b, h.g.a.b.u0.r {


    public h.g.a.b.a0 format;

    public Mp4ProbeSource() {
    }

    @Override
    public void e(h.g.a.b.a0 format) {
        this.format = format;
    }

    @Override
    public DrmSessionPair prepare(String userAgent, boolean tryNext, HttpDataSourceConfig httpDataSourceConfig, h.g.a.b.c1.n_2.a formatCallback) throws Exception {
        h.g.a.b.c1.f_2 ds = httpDataSourceConfig.d();
        h.g.a.b.c1.h_2 dataSpec = new h.g.a.b.c1.h_2(Uri.parse(userAgent), 0);
        h.g.a.b.y0.m0.e extractor = new h.g.a.b.y0.m0.e(new h.g.a.b.u0.b0.d(),
                2,
                h.g.a.b.a0.m(null, null, "video/mp4", null, null, -1, 1, 1, null),
                false);
        // Cleared first so a format left by an earlier call cannot end the loop early or be
        // returned.
        format = null;
        try {
            h.g.a.b.u0.d input = new h.g.a.b.u0.d(ds, dataSpec.e, ds.d(dataSpec));
            extractor.b(this, -9223372036854775807L, -9223372036854775807L);
            boolean trying = true;
            int result = 0;
            // read until the extractor reports a format or stops
            while (trying) {
                // Stops once e has stored a format or a read returns non-zero; the data source is
                // closed in finally even when a read throws.
                if (result == 0 && format == null) {
                    result = extractor.a.d(input, null);
                } else {
                    trying = false;
                }
            }
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }
        }
        h.g.a.b.t0.c_2 drmInit = format != null ? format.l : null;
        return new DrmSessionPair(drmInit, null);
    }

    @Override
    public h.g.a.b.u0.r a(int id, int type) {
        return this;
    }

    @Override
    public void c(long timeUs, int flags, int size, int offset, h.g.a.b.u0.r.a cryptoData, int[] data) {
    }

    @Override
    public int b(h.g.a.b.u0.d input, int length, boolean allowEndOfStream) throws IOException, InterruptedException {
        // reports the sample data as consumed without reading it
        return length;
    }

    @Override
    public void d(h.g.a.b.d1.q data, int size) {

    }
}
