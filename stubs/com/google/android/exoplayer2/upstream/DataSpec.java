// Plain stand-in for the ExoPlayer fork's class DataSpec (under its real name: the base of h.g.a.b.c1.h_2, which callers use) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {

    /** h_2.a_4 under its readable name. */
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
