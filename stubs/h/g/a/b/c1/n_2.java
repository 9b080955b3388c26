// Plain stand-in for the ExoPlayer fork's class BaseUrlExclusionPolicy (fork) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

public interface n_2 {

    interface a {
        n_2 create();
    }

    boolean b(String baseUrl, int reason);

    String d(String baseUrl);
}
