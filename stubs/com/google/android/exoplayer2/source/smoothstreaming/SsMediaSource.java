// Plain stand-in for the ExoPlayer fork's class SsMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.r;
import h.g.a.b.y0.m_2;

public final class SsMediaSource extends m_2 {

    public static final class Factory {
        public final h.g.a.b.y0.p0.b.a a;
        public final f_2.a b;
        public r g;
        public r h_4;
        public long i;
        public long j;
        public boolean k;

        public Factory(h.g.a.b.y0.p0.b.a chunkSourceFactory, f_2.a manifestDataSourceFactory) {
            this.a = chunkSourceFactory;
            this.b = manifestDataSourceFactory;
        }

        /** createMediaSource. */
        public SsMediaSource a(Uri manifestUri) {
            k = true;
            return new SsMediaSource(manifestUri, this);
        }
    }

    public final Uri uri;
    public final Factory factory;

    /**
     * Holds the factory itself rather than copying its settings as ExoPlayer does, so later
     * factory edits show through.
     */
    SsMediaSource(Uri uri, Factory factory) {
        this.uri = uri;
        this.factory = factory;
    }
}
