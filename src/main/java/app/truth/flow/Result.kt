/*
 * Models a fetch state: a value, an empty body, loading, or a failure with an id, a message and an
 * optional code, title and JSON error list.
 */
package app.truth.flow

import org.json.JSONArray

sealed class Result<out T> {
    data class Success<T>(val data: T): Result<T>()
    class SuccessEmptyBody<T>: Result<T>()
    class Loading<T>: Result<T>()
    data class Failure(
        val errorId: String,
        val message: String,
        val code: String?=null,
        val title: String?=null,
        val errors: JSONArray?=null,
    ): Result<Nothing>()

    /**
     * Failure prints only its message, not its id or code.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is SuccessEmptyBody -> "SuccessEmptyBody"
            is Failure  -> "Error[exception=$message]"
            is Loading -> "Loading"
        }
    }
}
