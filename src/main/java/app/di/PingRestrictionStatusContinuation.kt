/*
 * Turns a remote ping status lookup for the param's streamId and sid into a flow via safeFlow.
 */
package app.di

import app.di.remote.getPingStatus
import app.home.stream.HomeViewModel
import app.truth.flow.safeFlow

fun StreamRepository.pingRestrictionStatus(pingStatusParam: HomeViewModel.PingStatusParam) =
    safeFlow { remoteSource.getPingStatus(pingStatusParam.streamId, pingStatusParam.sid) }
