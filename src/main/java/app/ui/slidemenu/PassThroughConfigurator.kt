package app.ui.slidemenu

import app.drm.d
import player.core.g1
import player.core.y

/**
 * Both overrides return their argument unchanged, so nothing is altered on the way through.
 */
class PassThroughConfigurator : y {
    override fun a(current: g1): g1 = current

    override fun b(drmConfiguration: d): d {
        return drmConfiguration
    }
}
