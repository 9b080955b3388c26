// Plain stand-in for the ExoPlayer fork's class Loader (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

public class s {

    /** A plain policy factory: every policy it makes keeps the base URL it is given and
     * allows no retry on another one. */
    public static final class b implements n_2.a {
        public final boolean a;

        public b(boolean enabled) {
            this.a = enabled;
        }

        @Override
        public n_2 create() {
            return new n_2() {
                @Override
                public boolean b(String baseUrl, int reason) {
                    return false;
                }

                @Override
                public String d(String baseUrl) {
                    return baseUrl;
                }
            };
        }
    }
}
