/*
 * Combines the given flows with combineTransform: nothing comes out until each flow has emitted
 * once, then every new value sends the array of latest results.
 */
package app.truth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class CombineThreeFlow(private val flows: Array<Flow<Result<*>>>): Flow<Array<Result<*>>> {
    override suspend fun collect(collector: FlowCollector<Array<Result<*>>>) {
        combineTransform<Result<*>, Array<Result<*>>>(*flows) {
            combineThreeTransform(it)
        }.collect(collector)
    }
}
