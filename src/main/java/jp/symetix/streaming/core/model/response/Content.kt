/*
 * Moshi model pairing a language value with content text, both null by default.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class Content(
    @Json(name = "language")
    var language: String? = null,

    @Json(name = "content")
    var content: String? = null
)
