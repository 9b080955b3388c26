/*
 * Wraps the signed_cookie list and looks up the entry signed for a given URL.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class SignCookieApi(
    @Json(name = "signed_cookie") var signedCookie: List<SessionSignedCookie>? = null,
) {
    fun getSignedCookie(url: String): SessionSignedCookie? {
        // A null list or no match returns null, and the first match wins.
        return signedCookie?.firstOrNull { it.isSignedFor(url) }
    }
}
