// Plain stand-in for the ExoPlayer fork's class HlsMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import h.g.a.b.c1.r;
import h.g.a.b.y0.m_2;
import h.g.a.b.y0.o0.i_2;
import h.g.a.b.y0.o0.j_2;

public final class HlsMediaSource extends m_2 {

    public static final class Factory {
        public final i_2 a;
        public j_2 b = j_2.a_4;
        public int g;
        public float h_4;
        public boolean i;
        public r j;
        public r k;
        public long l;
        public boolean n;
        public long o = -9223372036854775807L;

        public Factory(i_2 dataSourceFactory) {
            this.a = dataSourceFactory;
        }

        /** createMediaSource. */
        public HlsMediaSource a(Uri playlistUri) {
            n = true;
            return new HlsMediaSource(playlistUri, this);
        }
    }

    public final Uri uri;
    public final Factory factory;

    /**
     * Keeps the factory itself instead of copying its settings as ExoPlayer does, so later edits
     * to it show through.
     */
    HlsMediaSource(Uri uri, Factory factory) {
        this.uri = uri;
        this.factory = factory;
    }
}
