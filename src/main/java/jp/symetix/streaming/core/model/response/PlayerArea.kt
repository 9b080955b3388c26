package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * Both parts are nullable, so either may be missing independently.
 */
data class PlayerArea(
    @k_2(name = "content") val content: PlayerContent?,
    @k_2(name = "footer") val footer: PlayerFooter?
)
