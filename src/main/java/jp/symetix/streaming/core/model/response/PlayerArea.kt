/*
 * Groups the player area's content and footer, either of which may be null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class PlayerArea(
    @Json(name = "content") val content: PlayerContent?,
    @Json(name = "footer") val footer: PlayerFooter?
)
