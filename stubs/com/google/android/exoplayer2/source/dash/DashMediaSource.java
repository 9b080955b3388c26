// Plain stand-in for the ExoPlayer fork's class DashMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.n_2;
import h.g.a.b.c1.r;
import h.g.a.b.y0.n0.g_2;
import h.g.a.b.y0.x;

public final class DashMediaSource extends h.g.a.b.y0.m_2 {

    public static final class Factory {
        public final g_2.a a;
        public final f_2.a b;
        public h.g.a.b.t0.d c = h.g.a.b.t0.d.a_4;
        public h.g.a.b.t0.d d_3 = h.g.a.b.t0.d.a_4;
        public h.g.a.b.y0.n0.j.c_2 e;
        public final boolean f;
        public r g;
        public r h_4;
        public final long i;
        public n_2.a j;
        public long k = 30000L;
        public boolean l;
        public boolean m;
        public h.g.a.b.y0.n0.j.m_2 n;
        public boolean o;
        public x.c_2 p;
        public boolean s;
        public boolean t;
        public long u;
        public boolean v;
        public boolean w;

        public Factory(g_2.a chunkSourceFactory, f_2.a manifestDataSourceFactory, boolean snapToSegmentStart,
                long timesyncSafetyMs) {
            this.a = chunkSourceFactory;
            this.b = manifestDataSourceFactory;
            this.f = snapToSegmentStart;
            this.i = timesyncSafetyMs;
        }

        /** createMediaSource. */
        public DashMediaSource a(Uri manifestUri) {
            m = true;
            return new DashMediaSource(manifestUri, this);
        }
    }

    public final Uri uri;
    public final Factory factory;

    /**
     * The source only keeps the URI and the factory itself, unlike ExoPlayer, which copies the
     * factory's settings and then loads the manifest; so later changes to the factory show through
     * here.
     */
    DashMediaSource(Uri uri, Factory factory) {
        this.uri = uri;
        this.factory = factory;
    }
}
