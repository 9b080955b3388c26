/*
 * Implements y with both hooks returning their argument unchanged, so nothing is altered.
 */
package app.ui.slidemenu

import app.drm.DrmConfiguration as d
import app.sdk.player.core.PlayerConfig as g1
import player.core.LicenseInterceptor as y

class PassThroughConfigurator : y {
    override fun interceptRequest(current: g1): g1 = current

    override fun interceptResponse(drmConfiguration: d): d {
        return drmConfiguration
    }
}
