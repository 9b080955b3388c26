package app.truth.flow

import kotlinx.coroutines.flow.FlowCollector

// Emits all three values as a triple once every result succeeded, otherwise the combined results.
internal class CombineThreeCollector<A, B, C>(private val collector: FlowCollector<Result<Triple<A, B, C>>>) : FlowCollector<Array<Result<*>>> {
    override suspend fun emit(value: Array<Result<*>>) {
        when {
            // Needs all three as Success; any Loading or Failure falls through to combineResults.
            value.all { it is Result.Success } -> {
                // A, B and C are erased, so these casts are unchecked.
                val a = Result.Success::class.java.cast(value[0])!!.data as A
                val b = Result.Success::class.java.cast(value[1])!!.data as B
                val c = Result.Success::class.java.cast(value[2])!!.data as C
                collector.emit(Result.Success(Triple(a, b, c)))
            }
            else -> collector.emit(combineResults(*value))
        }
    }
}
