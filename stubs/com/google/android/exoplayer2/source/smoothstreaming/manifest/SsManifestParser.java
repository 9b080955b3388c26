// Plain stand-in for the ExoPlayer fork's class SsManifestParser (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;
import h.g.a.b.y0.p0.e.a;
import java.io.IOException;
import java.io.InputStream;

public class SsManifestParser {

    /** parse: nothing is read; an empty manifest without protection comes back. */
    public a a(Uri uri, InputStream inputStream) throws IOException {
        return new a(null, new a.b[0]);
    }
}
