/*
 * Models a ping reply with an error flag, an optional stream and signed cookies.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class PingStatusApi(
    @Json(name = "error") var error: Boolean,
    @Json(name = "stream") var stream: StreamData? = null,
    @Json(name = "signed_cookie") var signedCookie: List<SignedCookie>? = null
) {
    /**
     * Returns the first cookie whose isSignedFor(url) holds, or null if none match or the list is
     * absent.
     */
    fun getSignedCookie(url: String): SignedCookie? {
        return signedCookie?.firstOrNull { it.isSignedFor(url) }
    }
}
