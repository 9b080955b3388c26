// Plain stand-in for the ExoPlayer fork's class Timeline (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public abstract class p0 {

    /** The empty timeline. */
    public static final p0 a = new p0() {
    };

    public static final class b {
    }

    public static final class c_2 {
        public long f = -9223372036854775807L;
        public int j;
        public int k;
        public long l;
        public long m = -9223372036854775807L;

        /** Default position in ms. */
        public long a() {
            return l == -9223372036854775807L ? l : l / 1000L;
        }
    }

    public int o() {
        return 0;
    }

    public boolean p() {
        return o() == 0;
    }

    public c_2 m(int windowIndex, c_2 window) {
        return window;
    }

    public b g(int periodIndex, b period, boolean setIds) {
        return period;
    }
}
