package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

/**
 * The ping result's handler is HomeFragment.onPingSuccess, taken as a handler of any success.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun PingResultHandler(owner: HomeFragment): (Result.Success<*>) -> Unit =
    owner.onPingSuccess as (Result.Success<*>) -> Unit
