// Plain stand-in for the ExoPlayer fork's class BasePlayer.ListenerHolder (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public class t {

    public static final class a {
        public final i0.a a;
        public boolean b;

        public a(i0.a listener) {
            this.a = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a) other).a == a;
        }

        @Override
        public int hashCode() {
            return a == null ? 0 : a.hashCode();
        }
    }
}
