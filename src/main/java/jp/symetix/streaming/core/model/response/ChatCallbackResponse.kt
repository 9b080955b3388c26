/*
 * Moshi model for a chat callback JSON object with nullable, mutable type, link and status fields.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ChatCallbackResponse(
    @Json(name = "type")
    var type: String?,
    @Json(name = "linkOpen")
    var linkOpen: String?,
    @Json(name = "status")
    var status: Boolean?
)
