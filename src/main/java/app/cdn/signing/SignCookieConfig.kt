package app.cdn.signing

/**
 * Plain value holder; equality and copy come from data class.
 */
data class SignCookieConfig(
    val policy: String,
    val signature: String,
    val keyPairId: String,
) {
    /** The Cookie header value that carries the signed cookie to CloudFront. */
    fun cookieHeader(): String =
        "CloudFront-Policy=$policy; CloudFront-Signature=$signature; CloudFront-Key-Pair-Id=$keyPairId"
}
