/*
 * Handles a failed combined fetch of stream detail, DRM token and signed cookie by logging at
 * debug level and showing a TYPE_API_DETAIL error dialog. The log prints the whole result captured
 * at construction, while the dialog receives the Failure passed at call time.
 */
package jp.symetix.streaming.ui.mainComponent.home

import android.util.Log
import app.home.stream.ApiType
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SignCookieApi
import jp.symetix.streaming.core.model.response.StreamDetailApi

@Suppress("FunctionName")
fun StreamDetailFailureHandler(
    owner: HomeFragment,
    result: Result<Triple<ResultsResponse<StreamDetailApi>, ResultsResponse<AuthTokenDrmApi>, ResultsResponse<SignCookieApi>>>
): (Result.Failure) -> Unit {
    return {
        Log.d(
            owner.javaClass.name,
            "Get eventDetailAndSignedCookieAndDRMAuthTokenResult failed: $result"
        )
        owner.showErrorDialog(it, ApiType.TYPE_API_DETAIL)
    }
}
