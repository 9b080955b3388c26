// Plain stand-in for the ExoPlayer fork's class ExoPlayerImpl (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.CopyOnWriteArrayList;

public class x implements w {

    /** ExoPlayerImplInternal: only its handler is read. */
    public static final class Internal {
        public final HandlerHolder g;

        Internal(Looper looper) {
            this.g = new HandlerHolder(looper);
        }
    }

    /** HandlerWrapper: the plain Handler it wraps. */
    public static final class HandlerHolder {
        public final Handler a;

        HandlerHolder(Looper looper) {
            this.a = new Handler(looper);
        }
    }

    public final Internal f;
    public final CopyOnWriteArrayList<t.a> h_4 = new CopyOnWriteArrayList<>();
    public h.g.a.b.y0.x k;
    public boolean l;
    public int n;
    public boolean o;

    /**
     * Only the looper is used, to build the handler; the library also wires the renderers, track
     * selector, load control and bandwidth meter into its internal player.
     */
    public x(k0[] renderers, h.g.a.b.a1.f_2 trackSelector, c0 loadControl, h.g.a.b.c1.d bandwidthMeter,
            h.g.a.b.d1.e clock, Looper looper, boolean standaloneClock) {
        this.f = new Internal(looper);
    }

    public g0 v(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new g0();
    }

    /**
     * Empty here, where the library applies the new playback info and notifies listeners.
     */
    public void C(g0 playbackInfo, boolean positionDiscontinuity, int positionDiscontinuityReason, int timelineChangeReason,
            boolean seekProcessed) {
    }

    @Override
    public void a(int value) {
    }

    @Override
    public j0 b(k0 target) {
        return new j0(f.g.a);
    }

    @Override
    public void d(h0 parameters) {
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean f() {
        return l;
    }

    @Override
    public long g() {
        return -9223372036854775807L;
    }

    @Override
    public int h() {
        return 0;
    }

    @Override
    public long i() {
        return 0L;
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public void k(i0.a listener) {
        for (t.a holder : h_4) {
            if (holder.a == listener) {
                h_4.remove(holder);
            }
        }
    }

    @Override
    public void l(long positionMs) {
    }

    @Override
    public int m() {
        return 0;
    }

    @Override
    public void n(boolean playWhenReady) {
        this.l = playWhenReady;
    }

    @Override
    public long o() {
        return 0L;
    }

    @Override
    public Object p() {
        return null;
    }

    @Override
    public long q() {
        return 0L;
    }

    @Override
    public int r() {
        return 1;
    }

    @Override
    public void release() {
        h_4.clear();
    }

    @Override
    public long s() {
        return 0L;
    }

    @Override
    public p0 t() {
        return p0.a;
    }

    @Override
    public long u() {
        return 0L;
    }
}
