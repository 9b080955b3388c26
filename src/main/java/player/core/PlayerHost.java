/*
 * Contract for a player's host view: it creates and holds the PlayerController, exposes the root
 * view, and controls attachment, visibility and scaling.
 */
package player.core;

import android.view.ViewGroup;

public interface PlayerHost {
    void attachView();

    void detachView();

    PlayerController createPlayerController();

    PlayerController getPlayerController();

    ViewGroup getRootView();

    int getScalingMode();

    void setPlayerController(PlayerController playerController);

    void setScalingMode(int scalingMode);

    void setVisible(boolean visible);
}
