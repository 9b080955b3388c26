/*
 * Moshi model of a player footer that records whether its hash differs from an earlier one.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class PlayerFooter(
    @Json(name = "app_name") val appName: String?,
    @Json(name = "shooting_angle") val shootingAngle: String?,
    @Json(name = "start_time") val startTime: List<Content>?,
    @Json(name = "archive_range") val archiveRange: List<Content>?,
    @Json(name = "state") val state: String?,
    @Json(name = "hash") val hash: String?,
    var isHashChange: Boolean = false
) {
    /**
     * Null against null counts as no change, so two missing hashes are treated as unchanged.
     */
    fun compareHash(oldHash: String?) {
        this.isHashChange = this.hash != oldHash
    }
}
