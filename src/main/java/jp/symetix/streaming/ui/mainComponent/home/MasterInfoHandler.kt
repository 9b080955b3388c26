package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

/**
 * The master info's handler is HomeFragment.onMasterInfoSuccess, taken as a handler of any success.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun MasterInfoHandler(owner: HomeFragment): (Result.Success<*>) -> Unit =
    owner.onMasterInfoSuccess as (Result.Success<*>) -> Unit
