/*
 * Maps a button's JSON to per-language content, a visibility state and a hash. It selects the
 * content for one language and checks whether the button should show.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class WatchEventButton (
    @Json(name = "content") val content: List<Content>?,
    @Json(name = "state") val state: String?,
    @Json(name = "hash") val hash: String?
){
    /**
     * Returns null when the list is absent or no entry matches exactly. There is no fallback to
     * another language.
     */
    fun getContentFollowLanguage(currentLanguage: String) : Content? {
        if(content==null) return null
        // Searches from the end, so the last entry for the language wins
        val iterator = content.listIterator(content.size)
        while (iterator.hasPrevious()){
            val item = iterator.previous()
            if (item.language==currentLanguage){
                return item
            }
        }
        return null
    }

    /**
     * This is an exact string comparison with the SHOW value.
     */
    fun isShow() : Boolean {
        return state == StateVisibility.SHOW.value
    }
}
