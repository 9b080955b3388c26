/*
 * Gives access to the PlayerHost holding a view. PlayerListHost extends this interface.
 */
package ui.view;

import player.core.PlayerHost;

public interface ViewProvider {
    PlayerHost getHolder();
}
