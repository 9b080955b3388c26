/*
 * Emits Loading, then runs two fetches and joins their results into one Result carrying a Pair.
 */
package app.truth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal inline fun <reified A, reified B> combineTwoFetchFlow(
    noinline networkCallFirst: suspend () -> Result<A>,
    noinline networkCallSecond: suspend () -> Result<B>,
): Flow<Result<Pair<A, B>>> {
    return flow {
        emit(Result.Loading())

        // Inner flows skip Loading; the collector reads index 0 as A and 1 as B.
        val flows = arrayOf<Flow<Result<*>>>(
            singleFetchFlow(false, networkCallFirst),
            singleFetchFlow(false, networkCallSecond),
        )

        CombineTwoFlow(flows).collect(CombineTwoCollector(this))
    }
}
