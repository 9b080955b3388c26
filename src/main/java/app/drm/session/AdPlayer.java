package app.drm.session;

import android.view.ViewGroup;

/**
 * The ad player a player configuration's adverts data is played through. The first registered
 * {@link SessionFactory} that knows the {@link AdRequest} creates it; the controller then hands it
 * its state changes and seeks. No ad service is part of the SDK here, so no factory is registered
 * and a configuration with adverts data ends in "Ad request is not supported".
 */
public interface AdPlayer {

    /** The view group the ad player shows its ads in, added to the player view; may be null. */
    ViewGroup getAdContainer();

    /** The controller (a player.core.PlayerController) the ad player plays in; null when it is released. */
    void setPlayerController(Object controller);

    /** The position a seek to the given one goes to, once the ad player has placed its ads. */
    long adjustSeekPosition(long positionMs);

    /**
     * Creates the content's media source (config: its app.sdk.player.core.PlayerConfig; provider:
     * the controller's player.core.TrackRendererProvider) and reports to the callback.
     */
    void createMediaSource(Object config, Object provider, Callback callback);

    void onPlayerStateChanged(boolean playWhenReady, int state);

    void onPositionDiscontinuity(int reason);

    void release();

    /** What the ad player reports to while it creates the media source. */
    interface Callback {
    }
}
