/*
 * Holds the optional player and message shown inside a PlayerArea's content.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class PlayerContent(
    @Json(name = "player") val player: ContentPlayer?,
    @Json(name = "message") val message: ContentMessage?
)
