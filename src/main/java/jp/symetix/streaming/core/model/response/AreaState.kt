/*
 * Moshi-mapped area payload; isHashChange stays false until compareHash runs.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class AreaState(

    @Json(name = "state") val state: String?,

    @Json(name = "hash") val hash: String?,

    @Json(name = "content") val content: String?,

    var isHashChange: Boolean = false

) {

    fun compareHash(oldHash: String?) {
        // Two null hashes compare equal, so they count as unchanged.
        isHashChange = hash != oldHash
    }

    /**
     * A null state gives false.
     */
    fun isShow(): Boolean = state == StateVisibility.SHOW.value

}
