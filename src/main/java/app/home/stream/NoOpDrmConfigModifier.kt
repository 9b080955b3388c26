/*
 * Implements y with both hooks returning their argument unchanged.
 */
package app.home.stream

import app.drm.DrmConfiguration as d
import app.sdk.player.core.PlayerConfig as g1
import player.core.LicenseInterceptor as y

class NoOpDrmConfigModifier : y {
    override fun interceptRequest(current: g1) = current

    override fun interceptResponse(drmConfiguration: d) = drmConfiguration
}
