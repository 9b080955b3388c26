package app.home.stream

import app.drm.d
import player.core.g1
import player.core.y

/**
 * Both methods return their argument unchanged.
 */
class NoOpDrmConfigModifier : y {
    override fun a(current: g1) = current

    override fun b(drmConfiguration: d) = drmConfiguration
}
