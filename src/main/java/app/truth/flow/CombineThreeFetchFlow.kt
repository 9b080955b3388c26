/*
 * Emits Loading, then runs three fetches and joins their results into one Result carrying a
 * Triple.
 */
package app.truth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The calls are handed to singleFetchFlow as values, which is why they are noinline.
 */
internal inline fun <reified A, reified B, reified C> combineThreeFetchFlow(
    noinline networkCallFirst: suspend () -> Result<A>,
    noinline networkCallSecond: suspend () -> Result<B>,
    noinline networkCallThird: suspend () -> Result<C>,
): Flow<Result<Triple<A, B, C>>> {
    return flow {
        emit(Result.Loading())

        // Inner flows skip Loading, since the outer flow already sent it; the collector reads
        // index 0 as A, 1 as B and 2 as C.
        val flows = arrayOf<Flow<Result<*>>>(
            singleFetchFlow(false, networkCallFirst),
            singleFetchFlow(false, networkCallSecond),
            singleFetchFlow(false, networkCallThird),
        )

        CombineThreeFlow(flows).collect(CombineThreeCollector(this))
    }
}
