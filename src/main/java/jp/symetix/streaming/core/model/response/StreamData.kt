/*
 * Models a stream's state along with its player, chat, free-text and help-text areas as parsed by
 * Moshi. updateHashChange hands each nested part the matching hash or DRM asset id from a previous
 * snapshot.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class StreamData(
    @Json(name = "stream_state") val streamState: String?,
    @Json(name = "player_area") val playerArea: PlayerArea?,
    @Json(name = "chat_area") val chatArea: AreaState?,
    @Json(name = "free_text_area") val freeTextArea: AreaState?,
    @Json(name = "help_text_area") val helpTextArea: AreaState?,
    @Json(name = "is_display_period") val isDisplayPeriod: Boolean = false
) {
    /**
     * A null oldStream or nested part passes null, and a part missing here skips its call. The
     * method returns this for chaining.
     */
    fun updateHashChange(oldStream: StreamData?): StreamData {
        playerArea?.content?.player?.compareHash(oldStream?.playerArea?.content?.player?.hash)
        playerArea?.content?.player?.compareDrmAssetId(oldStream?.playerArea?.content?.player?.drmAssetId)
        playerArea?.content?.message?.compareHash(oldStream?.playerArea?.content?.message?.hash)
        playerArea?.footer?.compareHash(oldStream?.playerArea?.footer?.hash)
        freeTextArea?.compareHash(oldStream?.freeTextArea?.hash)
        helpTextArea?.compareHash(oldStream?.helpTextArea?.hash)
        chatArea?.compareHash(oldStream?.chatArea?.hash)
        return this
    }
}
