/*
 * Holds per-language on-sale content together with a visibility state and a hash.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class OnSaleDateTime(
    @Json(name = "content") val content: List<Content>?,
    @Json(name = "state") val state: String?,
    @Json(name = "hash") val hash: String?
) {
    /**
     * If several entries share the language, the last one wins; returns null if none match or
     * content is null.
     */
    fun getContentFollowLanguage(currentLanguage: String): Content? {
        return content?.findLast { it.language == currentLanguage }
    }

    fun isShow(): Boolean {
        return state == StateVisibility.SHOW.value
    }
}
