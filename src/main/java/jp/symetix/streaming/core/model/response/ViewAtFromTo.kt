/*
 * Pairs a language string with Moshi-mapped from-to view-at content.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ViewAtFromTo(
    @Json(name = "language")
    val language: String?,

    @Json(name = "content")
    val content: ViewAtFromToContent?
)
