// Plain stand-in for the ExoPlayer fork's class BaseRenderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2;

import h.g.a.b.a0;
import h.g.a.b.b0;
import h.g.a.b.k0;
import h.g.a.b.l0;
import java.io.IOException;

public abstract class BaseRenderer implements k0, l0 {

    /** Thrown when a renderer's stream fails; DownloadException looks for it among causes. */
    public static class RendererStreamException extends IOException {
        public final int trackType;

        public RendererStreamException(int trackType, String message, Throwable cause) {
            super(message, cause);
            this.trackType = trackType;
        }
    }

    public final int a_4;
    public int d_3;
    /** State: 0 disabled, 1 enabled, 2 started. */
    public int e_3;
    public h.g.a.b.y0.e0 f;
    public long h_4;
    public boolean j;
    public boolean readToEnd;

    public BaseRenderer(int trackType) {
        this.a_4 = trackType;
    }

    /** readSource: nothing is ever read, so no result (-3, C.RESULT_NOTHING_READ). */
    public final int K(b0 formatHolder, h.g.a.b.s0.e buffer, boolean formatRequired) {
        return -3;
    }

    /** hasReadStreamToEnd. */
    public final boolean i() {
        return readToEnd;
    }

    public void D() {
    }

    public void E(boolean joining) throws ExoPlaybackException {
    }

    public void F(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    public void H() {
    }

    public void I() {
    }

    /** isEnded. */
    public boolean c() {
        return true;
    }

    /** isReady. */
    public boolean f() {
        return false;
    }

    /** render: nothing plays. */
    public void p(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    }

    /** supportsFormat: plain, nothing is supported (RendererCapabilities.FORMAT_UNSUPPORTED_TYPE). */
    @Override
    public int a(a0 format) throws ExoPlaybackException {
        return 0;
    }

    @Override
    public h.g.a.b.y0.e0 r() {
        return f;
    }

    @Override
    public int z() {
        return a_4;
    }
}
