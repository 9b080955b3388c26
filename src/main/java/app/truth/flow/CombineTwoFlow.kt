/*
 * Combines the given flows with combineTransform; nothing is emitted until each has emitted once,
 * and a flow that ends without emitting ends the combine with no output.
 */
package app.truth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class CombineTwoFlow(private val flows: Array<Flow<Result<*>>>): Flow<Array<Result<*>>> {
    override suspend fun collect(collector: FlowCollector<Array<Result<*>>>) {
        combineTransform<Result<*>, Array<Result<*>>>(*flows) {
            combineTwoTransform(it)
        }.collect(collector)
    }
}
