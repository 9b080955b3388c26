/*
 * Forwards each combined array of latest results unchanged.
 */
package app.truth.flow

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Array<Result<*>>>.combineTwoTransform(array: Array<Result<*>>) {
    emit(array)
}
