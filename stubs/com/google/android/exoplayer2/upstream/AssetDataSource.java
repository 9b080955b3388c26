// Plain stand-in for the ExoPlayer fork's class AssetDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import h.g.a.b.c1.e;
import h.g.a.b.c1.h_2;
import java.io.IOException;

public final class AssetDataSource extends e {
    public AssetDataSource(Context context) {
        super(false);
    }

    public Uri uriOpened;

    @Override
    public long d(h_2 dataSpec) throws IOException {
        this.n = dataSpec;
        this.uriOpened = dataSpec.a_4;
        return -1L;
    }

    /** End of input: nothing is read. */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return -1;
    }

    @Override
    public Uri h() {
        return uriOpened;
    }

    @Override
    public void close() throws IOException {
        uriOpened = null;
    }
}
