/*
 * Parses a CloudFront signed-cookie entry from JSON and turns it into a SignCookieConfig.
 */
package jp.symetix.streaming.core.model.response

import app.cdn.signing.SignCookieConfig
import com.squareup.moshi.Json

data class SignedCookie(
    @Json(name = "url") val url: String?,
    @Json(name = "CloudFront-Policy") val cloudFrontPolicy: String?,
    @Json(name = "CloudFront-Signature") val cloudFrontSignature: String?,
    @Json(name = "CloudFront-Key-Pair-Id") val cloudFrontKeyPairId: String?
) {
    /**
     * The comparison is exact and case-sensitive, and a null url never matches.
     */
    fun isSignedFor(url: String) = this.url == url

    /**
     * Missing policy, signature or key-pair id values are passed as empty strings.
     */
    fun toConfig(): SignCookieConfig = SignCookieConfig(
        cloudFrontPolicy.orEmpty(),
        cloudFrontSignature.orEmpty(),
        cloudFrontKeyPairId.orEmpty()
    )
}
