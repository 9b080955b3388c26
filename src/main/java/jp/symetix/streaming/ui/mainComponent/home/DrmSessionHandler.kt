/*
 * Opens the player when DRM credentials arrive as a Pair of auth token and signed cookie
 * responses. The stream is read from viewModel.streamLiveData at call time rather than from the
 * Result, and it may be null. Null response data reaches openPlayer as null.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SignCookieApi

@Suppress("FunctionName")
fun DrmSessionHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        val (authTokenResultOfGetDRMAuthToken,
                signedCookieResultOfGetSignedCookie) = it.data as Pair<*, *>

        owner.openPlayer(
            owner.run { viewModel.streamLiveData.value },
            (authTokenResultOfGetDRMAuthToken as ResultsResponse<*>).data as AuthTokenDrmApi?,
            (signedCookieResultOfGetSignedCookie as ResultsResponse<*>).data as SignCookieApi?
        )
    }
}
