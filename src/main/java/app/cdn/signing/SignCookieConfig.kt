package app.cdn.signing

/**
 * Plain value holder; equality and copy come from data class.
 */
data class SignCookieConfig(
    val policy: String,
    val signature: String,
    val keyPairId: String,
)
