package app.truth.flow

/**
 * The state of several results that are not all successes: the first Failure, else Loading.
 */
fun <T> combineResults(vararg results: Result<*>): Result<T> =
    results.firstOrNull { it is Result.Failure } as Result.Failure? ?: Result.Loading()
