package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * player and message are each nullable; neither is guaranteed present.
 */
data class PlayerContent(
    @k_2(name = "player") val player: ContentPlayer?,
    @k_2(name = "message") val message: ContentMessage?
)
