/*
 * Turns one suspending call into a flow of its result, optionally preceded by Loading.
 */
package app.truth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun <T> singleFetchFlow(
    emitLoading: Boolean,
    networkCall: suspend () -> Result<T>
): Flow<Result<T>> {
    return flow {
        if (emitLoading) {
            emit(Result.Loading())
        }
        // The call runs when the flow is collected, so each new collection makes the call again.
        val result = networkCall.invoke()
        when (result) {
            is Result.Success -> {
                // The !! throws if a Success carries null data.
                emit(Result.Success(result.data!!))
            }
            is Result.Failure -> {
                emit(Result.Failure(result.errorId, result.message, result.code, result.title, result.errors))
            }
            // Loading and empty-body results are not passed on
            else -> {}
        }
    }
}
