/*
 * Implementations take a PlayerConfig or DrmConfiguration and return the value used in its place.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import app.drm.DrmConfiguration;

public interface LicenseInterceptor {

    PlayerConfig interceptRequest(PlayerConfig request);

    DrmConfiguration interceptResponse(DrmConfiguration drmConfiguration);
}
