/*
 * Implements AdPlayer.Callback with an empty body; the constructor ignores both its session and
 * config arguments.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import app.drm.session.AdPlayer;

/**
 * Callback implementation that does nothing.
 */
public class NoOpRendererListener implements AdPlayer.Callback {

    public NoOpRendererListener(PlayerController session, PlayerConfig contentConfig) {
    }

}
