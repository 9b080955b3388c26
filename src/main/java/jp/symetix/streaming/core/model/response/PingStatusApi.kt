package jp.symetix.streaming.core.model.response

import h.h.a.k_2

data class PingStatusApi(
    @k_2(name = "error") var error: Boolean,
    @k_2(name = "stream") var stream: StreamData? = null,
    @k_2(name = "signed_cookie") var signedCookie: List<SignedCookie>? = null
) {
    fun getSignedCookie(url: String): SignedCookie? {
        // The first cookie whose isSignedFor(url) holds wins; returns null when the list is null
        // or nothing matches.
        return signedCookie?.firstOrNull { it.isSignedFor(url) }
    }
}
