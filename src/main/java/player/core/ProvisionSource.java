/*
 * Implementations supply two PlayerConfig values through getRequest and getResponse.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;

public interface ProvisionSource {

    PlayerConfig getRequest();

    PlayerConfig getResponse();
}
