// Plain stand-in for the ExoPlayer fork's class Player (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public interface i0 {

    /** Player.EventListener: every callback does nothing unless overridden. */
    abstract class a {
        public void a(p0 timeline, Object manifest, int reason) {
        }
    }

    void d(h0 parameters);

    boolean e();

    boolean f();

    long g();

    int h();

    long i();

    boolean j();

    void k(a listener);

    void l(long positionMs);

    int m();

    void n(boolean playWhenReady);

    long o();

    Object p();

    long q();

    int r();

    void release();

    long s();

    p0 t();

    long u();
}
