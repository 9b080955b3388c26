/*
 * Mirrors the event wrapper but holds ViewAtFromTo range entries, with the same lookup by language
 * and the same visibility check.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class WrapperDateTimeFromTo(
    @Json(name = "view_at") val viewAt: List<ViewAtFromTo>?,
    @Json(name = "state") val state: String?,
    @Json(name = "hash") val hash: String?
) {
    /**
     * For example, with entries for languages a, b, a, asking for "a" returns the third entry and
     * asking for "c" returns null.
     */
    fun getViewAtFromToFollowLanguage(currentLanguage: String): ViewAtFromTo? {
        if (viewAt == null) return null
        // Searches from the end, so the last entry for the language wins
        val iterator = viewAt.listIterator(viewAt.size)
        while (iterator.hasPrevious()) {
            val item = iterator.previous()
            if (item.language == currentLanguage) {
                return item
            }
        }
        return null
    }

    /**
     * Any state string other than the SHOW value counts as hidden.
     */
    fun isShow(): Boolean {
        return state == StateVisibility.SHOW.value
    }
}
