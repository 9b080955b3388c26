/*
 * Moshi model for a message payload whose compareHash method sets the isHashChange flag by
 * comparing its hash with one from an earlier payload.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ContentMessage(
    @Json(name = "message_type")
    val messageType: String?,

    @Json(name = "custom_message")
    val customMessage: String?,

    @Json(name = "thumbnail")
    val thumbnail: String?,

    @Json(name = "state")
    val state: String?,
    @Json(name = "hash")
    val hash: String?,
    
    var isHashChange: Boolean = false
) {
    /**
     * Two null hashes count as unchanged, while null versus any value counts as changed.
     */
    fun compareHash(oldHash: String?) {
        isHashChange = hash != oldHash
    }
}
