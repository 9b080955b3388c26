/*
 * Generic Moshi envelope wrapping any payload type with a status code and message.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

class ResultsResponse<T>(
    @Json(name = "data") val data: T?,
    @Json(name = "status_code") val statusCode: Int?,
    @Json(name = "message") val message: String?
)
