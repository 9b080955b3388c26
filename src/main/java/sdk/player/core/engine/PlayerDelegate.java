package sdk.player.core.engine;

import player.core.ExtendedTrackSelector;
import player.core.PlayerController;

/**
 * The track selector's manifest source: hands the selector the player it selects for, whose DRM
 * sessions give the key status of the tracks.
 */
public class PlayerDelegate implements ExtendedTrackSelector.ManifestSource {

    public final PlayerController engine;

    public PlayerDelegate(PlayerController engine) {
        this.engine = engine;
    }
}
