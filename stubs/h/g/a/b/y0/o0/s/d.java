// Plain stand-in for the ExoPlayer fork's class HlsMasterPlaylist (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.o0.s;

import android.net.Uri;
import h.g.a.b.a0;
import java.util.List;

public final class d {

    /** Variant. */
    public static final class a {
        public final Uri a;
        public final a0 b;

        public a(Uri url, a0 format) {
            this.a = url;
            this.b = format;
        }
    }

    public final String a;
    public final List<a> i;

    public d(String baseUri, List<a> variants) {
        this.a = baseUri;
        this.i = variants;
    }
}
