/*
 * Base callback adapter for player components: it keeps the controller handed to onRestore and
 * relays onUpdate to a component updater, doing nothing if no updater is set or it has already
 * been garbage collected.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AbstractPlayerListener implements PlayerComponent.ComponentCallbacks {
    /**
     * Held weakly so this listener does not keep the updater alive.
     */
    public WeakReference<PlayerComponent.ComponentUpdater> listener;
    public PlayerController player;

    public WeakReference<ViewGroup> rootView;

    @Override
    public void onAttach(PlayerController playerController) {
        this.rootView = null;
        this.player = null;
    }

    @Override
    public void onConfigure(PlayerController playerController, PlayerConfig playerConfig) {
    }

    @Override
    public void onRestore(PlayerController playerController, Bundle bundle) {
        this.player = playerController;
    }

    @Override
    public void onUpdate(PlayerController playerController) {
        if (this.listener != null && this.listener.get() != null) {
            this.listener.get().onUpdate(playerController);
        }
    }
}
