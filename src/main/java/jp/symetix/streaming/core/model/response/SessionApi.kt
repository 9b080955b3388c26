/*
 * Moshi model of a session id and two topic names, each mutable and defaulting to null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class SessionApi(
    @Json(name = "sid") var sid : String? = null,
    @Json(name = "iot_topic") var iotTopic : String? = null,
    @Json(name = "session_status_topic") var sessionStatusTopic : String? = null
)
