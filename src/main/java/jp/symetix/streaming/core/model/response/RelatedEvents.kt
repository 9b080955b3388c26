/*
 * Moshi model of a related event, holding stream details and display sections, with a lookup that
 * picks the stream URL for a language.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class RelatedEvents(
    @Json(name = "view_in_app") val viewInApp: Boolean?,
    @Json(name = "stream_id") val streamId: String?,
    @Json(name = "stream_url") val streamUrls: List<Content>?,
    @Json(name = "wrapper_date_time_event") val wrapperDateTimeEvent: WrapperDateTimeEvent?,
    @Json(name = "wrapper_date_time_from_to") val wrapperDateTimeFromTo: WrapperDateTimeFromTo?,
    @Json(name = "stream_name_area") val streamNameArea: StreamNameArea?,
    @Json(name = "onsale_date_time") val onSaleDateTime: OnSaleDateTime?,
    @Json(name = "watch_event_button") val watchEventButton: WatchEventButton?
) {
    /**
     * If several entries share a language, the last one wins; no match or a null list gives null.
     */
    fun getStreamUrlFollowLanguage(currentLanguage: String): String? {
        return streamUrls?.findLast { it.language == currentLanguage }?.content
    }
}
