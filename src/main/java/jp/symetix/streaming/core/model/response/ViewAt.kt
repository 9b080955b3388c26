/*
 * Pairs a language string with its Moshi-mapped view-at date content.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ViewAt(
    @Json(name = "language")
    val language: String?,

    @Json(name = "content")
    val content: ViewAtContent?
)
