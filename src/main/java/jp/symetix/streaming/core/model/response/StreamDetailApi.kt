/*
 * Moshi-mapped stream detail response: the stream, its related events, and the event's name and
 * datetime as raw strings.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class StreamDetailApi(
    @Json(name = "stream")
    var stream: StreamData? = null,

    @Json(name = "related_events")
    var relatedEvents: List<RelatedEvents>? = null,

    @Json(name = "event_datetime")
    var eventDatetime: String?,

    @Json(name = "event_name")
    var eventName: String?
)
