/*
 * Moshi model mapping the chat_embed_link JSON key to one nullable string.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ChatEmbedApi(
    @Json(name = "chat_embed_link")
    val chatEmbedLink: String?
)
