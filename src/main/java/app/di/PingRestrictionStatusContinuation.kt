package app.di

import app.di.remote.getPingStatus
import app.home.stream.HomeViewModel

/**
 * Passes streamId then sid. Both are Strings, so swapping them would still compile.
 */
suspend fun StreamRepository.pingRestrictionStatus(pingStatusParam: HomeViewModel.PingStatusParam) =
    remoteSource.getPingStatus(pingStatusParam.streamId, pingStatusParam.sid)
