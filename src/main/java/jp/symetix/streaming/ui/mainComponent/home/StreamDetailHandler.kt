/*
 * Handles a successful combined fetch of stream detail, DRM auth token and signed cookie. It
 * unpacks the Triple, opens the player with the detail's stream and both credentials, then passes
 * the related events to relatedEventView. Null detail data still calls openPlayer, passing null
 * for the stream and for the related events.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SignCookieApi
import jp.symetix.streaming.core.model.response.StreamDetailApi

@Suppress("FunctionName")
fun StreamDetailHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        val (eventDetailAPIResult,
                authTokenResultOfGetDRMAuthToken,
                signedCookieResultOfGetSignedCookie
        ) = it.data as Triple<*, *, *>

        // Each element is cast to ResultsResponse before its data is read, so an element of any
        // other type throws ClassCastException.
        val eventDetailInfoApi = (eventDetailAPIResult as ResultsResponse<*>).data as StreamDetailApi?
        owner.openPlayer(
            eventDetailInfoApi?.stream,
            (authTokenResultOfGetDRMAuthToken as ResultsResponse<*>).data as AuthTokenDrmApi?,
            (signedCookieResultOfGetSignedCookie as ResultsResponse<*>).data as SignCookieApi?
        )

        owner.binding.relatedEventView.setPassTicketData(eventDetailInfoApi?.relatedEvents)
    }
}
