/*
 * Describes a latest OS version, where code is required and description and link may be null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class LatestOSVersion(
    @Json(name = "code") val code: String,
    @Json(name = "description") val description: String?,
    @Json(name = "link") val link: String?
)
