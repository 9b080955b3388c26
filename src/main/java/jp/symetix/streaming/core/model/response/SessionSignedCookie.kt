/*
 * Holds one CDN signed-cookie entry that Moshi parses from CloudFront-named JSON keys. It matches
 * a URL by exact string equality and converts to a SignCookieConfig.
 */
package jp.symetix.streaming.core.model.response

import app.cdn.signing.SignCookieConfig
import com.squareup.moshi.Json

data class SessionSignedCookie(
    @Json(name = "url") val url: String?,
    @Json(name = "CloudFront-Policy") val cloudFrontPolicy: String?,
    @Json(name = "CloudFront-Signature") val cloudFrontSignature: String?,
    @Json(name = "CloudFront-Key-Pair-Id") val cloudFrontKeyPairId: String?
) {
    fun isSignedFor(url: String) = this.url == url

    /**
     * Null fields become empty strings, so a config is built even from a partial entry.
     */
    fun toConfig(): SignCookieConfig = SignCookieConfig(
        cloudFrontPolicy.orEmpty(),
        cloudFrontSignature.orEmpty(),
        cloudFrontKeyPairId.orEmpty()
    )
}
