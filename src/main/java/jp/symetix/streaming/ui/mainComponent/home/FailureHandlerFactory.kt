/*
 * Builds failure handlers that ignore the failure for types 0, 1 and 2, which back the three
 * shared constants. Any other type throws NullPointerException, and only when the handler is
 * invoked.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val CHAPTER_FAILURE_HANDLER = FailureHandlerFactory(0)
val IOT_FAILURE_HANDLER = FailureHandlerFactory(1)
val DEFAULT_FAILURE_HANDLER = FailureHandlerFactory(2)

@Suppress("FunctionName")
fun FailureHandlerFactory(type: Int): (Result.Failure) -> Unit {
    return {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {}
            else -> throw NullPointerException()
        }
    }
}
