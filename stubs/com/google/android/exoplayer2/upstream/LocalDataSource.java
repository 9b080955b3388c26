// Plain stand-in shared by the ExoPlayer fork's local sources (File, Asset, Content): it remembers the URI it
// was opened with and reads nothing; nothing plays.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import h.g.a.b.c1.e;
import h.g.a.b.c1.h_2;
import java.io.IOException;

abstract class LocalDataSource extends e {
    public Uri uriOpened;

    LocalDataSource() {
        super(false);
    }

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
