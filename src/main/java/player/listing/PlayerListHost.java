package player.listing;

import ui.view.ViewProvider;

/**
 * Host that list fragments attach to
 */
public interface PlayerListHost extends ViewProvider {
    /**
     * Marker for fragments that attach to a {@link PlayerListHost}
     */
    interface ListFragmentMarker {
    }

    /**
     * Attaches a fragment to a host
     *
     * @param fragment the fragment to attach
     */
    void attachList(PlayerListHost.ListFragmentMarker fragment);
}
