// Plain stand-in for the ExoPlayer fork's class DefaultAllocator (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

public class i_2 {

    public final boolean a;
    public final int b;
    public int c_target;

    public i_2(boolean trimOnReset, int individualAllocationSize) {
        this.a = trimOnReset;
        this.b = individualAllocationSize;
    }

    /** Total bytes allocated: none, nothing loads. */
    public synchronized int a() {
        return 0;
    }

    /** setTargetBufferSize. */
    public synchronized void c(int targetBufferSize) {
        this.c_target = targetBufferSize;
    }
}
