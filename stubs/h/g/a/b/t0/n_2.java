// Plain stand-in for the ExoPlayer fork's class MediaDrmCallback (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

import java.util.UUID;

public interface n_2 {

    byte[] a(UUID uuid, g_2 request) throws Exception;

    byte[] c(UUID uuid, k_2 request) throws Exception;
}
