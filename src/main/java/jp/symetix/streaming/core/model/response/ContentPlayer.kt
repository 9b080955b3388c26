/*
 * Moshi model for player view mode, stream channel lists, live state and DRM asset id, with
 * compare methods that set change flags against values from an earlier response.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ContentPlayer(
    @Json(name = "view_mode")
    val viewMode: String?,

    @Json(name = "channels")
    val channels: List<String>?,

    @Json(name = "channels_dash")
    val channelsDash: List<String>?,

    @Json(name = "channels_hls")
    val channelsHls: List<String>?,

    @Json(name = "is_live")
    val isLive: Boolean?,

    @Json(name = "drm_asset_id")
    val drmAssetId: String?,

    @Json(name = "state")
    val state: String?,
    @Json(name = "hash")
    val hash: String?,

    var isHashChange: Boolean = false,
    var isDrmAssetIdChange: Boolean = false
) {
    /**
     * A change is flagged only when an earlier id existed: old null with new "x" gives false, old
     * "x" with new null gives true.
     */
    fun compareDrmAssetId(oldData: String?) {
        isDrmAssetIdChange = drmAssetId != oldData && oldData != null
    }

    /**
     * Unlike the DRM check, a null old hash with a non-null new hash counts as a change.
     */
    fun compareHash(oldHash: String?) {
        isHashChange = hash != oldHash
    }
}
