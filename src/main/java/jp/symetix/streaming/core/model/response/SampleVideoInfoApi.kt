/*
 * Moshi model of sample video channels and signed cookies, with a lookup of the cookie for a URL.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class SampleVideoInfoApi(
    @Json(name = "channels") val channels: List<String>?,
    @Json(name = "channels_dash") val channelsDash: List<String>?,
    @Json(name = "channels_hls") val channelsHls: List<String>?,
    @Json(name = "signed_cookie") var signedCookie: List<SignedCookie>? = null
) {
    /**
     * Returns the first cookie whose isSignedFor accepts the URL, or null.
     */
    fun getSignedCookie(url: String): SignedCookie? {
        val response = signedCookie?.find { cookie ->
            cookie.isSignedFor(url)
        }
        return response
    }
}
