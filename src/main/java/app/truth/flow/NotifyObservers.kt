package app.truth.flow

/**
 * Hands the result to the handler of its kind. An empty-body success reaches none of them.
 */
fun <T> Result<T>.notifyObservers(
    loading: (Result.Loading<*>) -> Unit,
    success: (Result.Success<*>) -> Unit,
    failure: (Result.Failure) -> Unit,
) {
    when (this) {
        is Result.Loading -> loading(this)
        is Result.Success -> success(this)
        is Result.Failure -> failure(this)
        else -> {}
    }
}
