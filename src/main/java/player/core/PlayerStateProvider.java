/*
 * Answers ManifestSource queries from the host PlayerController's current w instance, giving -1 or
 * null when host.exoPlayer yields none.
 */
package player.core;

import h.g.a.b.w;

public class PlayerStateProvider implements ExtendedTrackSelector.ManifestSource {
    public final PlayerController host;

    public PlayerStateProvider(PlayerController host) {
        this.host = host;
    }

    public int getCurrentIndex() {
        final w exoPlayer = this.host.exoPlayer.get();
        if (exoPlayer == null) {
            return -1;
        } else {
            // Reached only when a player exists; windowOffset computes the index.
            return PlayerController.windowOffset(exoPlayer);
        }
    }

    public Object getCurrentItem() {
        final w player = this.host.exoPlayer.get();
        return (player != null ? player.p() : null);
    }
}
