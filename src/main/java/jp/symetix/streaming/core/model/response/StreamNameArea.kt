/*
 * Moshi-mapped stream name area: content, visibility state and hash.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class StreamNameArea(
    @Json(name = "content")
    val content: String?,

    @Json(name = "state")
    val state: String?,

    @Json(name = "hash")
    val hash: String?


) {
    /**
     * True only when state equals the SHOW constant's value; a null state gives false.
     */
    val isShow: Boolean get() = state == StateVisibility.SHOW.value
}
