package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * code is required, while description and link may be null.
 */
data class LatestOSVersion(
    @field:k_2(name = "code") val code: String,
    @field:k_2(name = "description") val description: String?,
    @field:k_2(name = "link") val link: String?
)
