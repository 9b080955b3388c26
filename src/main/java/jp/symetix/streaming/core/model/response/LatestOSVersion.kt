package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * code is required, while description and link may be null.
 */
data class LatestOSVersion(
    @k_2(name = "code") val code: String,
    @k_2(name = "description") val description: String?,
    @k_2(name = "link") val link: String?
)
