/*
 * Passes each combined array of latest results on unchanged.
 */
package app.truth.flow

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Array<Result<*>>>.combineThreeTransform(array: Array<Result<*>>) {
    emit(array)
}
