package app.truth.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A flow of the call's one result, run off the main thread. No Loading is emitted first, so
 * first() gives the result itself.
 */
fun <T> safeFlow(networkCall: suspend () -> Result<T>): Flow<Result<T>> =
    flow { emit(networkCall()) }.flowOn(Dispatchers.IO)
