// Plain stand-in for the ExoPlayer fork's class RangedUri (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import android.net.Uri;

public final class h_2 {

    public final long a_4;
    public final long b_4;
    public final String c;

    public h_2(String referenceUri, long start, long length) {
        this.c = referenceUri == null ? "" : referenceUri;
        this.a_4 = start;
        this.b_4 = length;
    }

    /** The URI resolved against the base. */
    public Uri b(String baseUri) {
        return baseUri == null ? Uri.parse(c) : Uri.parse(baseUri).buildUpon().appendEncodedPath(c).build();
    }
}
