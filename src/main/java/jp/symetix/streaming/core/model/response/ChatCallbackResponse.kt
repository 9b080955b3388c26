package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

/**
 * Every field is nullable, so callers must handle a missing type, linkOpen or status.
 */
data class ChatCallbackResponse(
    @field:Json(name = "type")
    var type: String?,
    @field:Json(name = "linkOpen")
    var linkOpen: String?,
    @field:Json(name = "status")
    var status: Boolean?
)
