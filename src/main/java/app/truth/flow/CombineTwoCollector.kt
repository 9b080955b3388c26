package app.truth.flow

import kotlinx.coroutines.flow.FlowCollector

// Emits both values as a pair once every result succeeded, otherwise the combined results.
internal class CombineTwoCollector<A, B>(private val collector: FlowCollector<Result<Pair<A, B>>>) : FlowCollector<Array<Result<*>>> {
    override suspend fun emit(value: Array<Result<*>>) {
        when {
            value.all { it is Result.Success } -> {
                // A and B are erased in this class, so these casts are unchecked; a wrong type
                // fails later, where used.
                val a = Result.Success::class.java.cast(value[0])!!.data as A
                val b = Result.Success::class.java.cast(value[1])!!.data as B
                collector.emit(Result.Success(a to b))
            }
            else -> collector.emit(combineResults(*value))
        }
    }
}
