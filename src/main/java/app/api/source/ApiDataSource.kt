/*
 * Turns Retrofit responses into Result values. getResult runs the call and returns the body on
 * success, or SuccessEmptyBody for a 204 with no body. Every other response goes to
 * parseErrorResponse, which reads one of two JSON error shapes from the error body. Exceptions
 * from the call or from parsing, except cancellation, are caught in getResult and become Failure
 * results.
 */
package app.api.source

import app.truth.flow.Result

import java.io.IOException
import java.util.concurrent.CancellationException

import org.json.JSONObject

import retrofit2.Response

abstract class ApiDataSource {

    enum class ApiErrorCode(val stringValue: String) {
        INVALID_PARAMETER("INVALID_PARAMETER"),
        BAD_REQUEST("BAD_REQUEST"),
        UNAUTHORIZED_ACCESS("UNAUTHORIZED_ACCESS"),
        ACTION_NOT_ALLOWED("ACTION_NOT_ALLOWED"),
        OBJECT_NOT_FOUND("OBJECT_NOT_FOUND"),
        METHOD_NOT_ALLOWED("METHOD_NOT_ALLOWED"),
        INTERNAL_SERVER_ERROR("INTERNAL_SERVER_ERROR"),
        IO_EXCEPTION("IO_EXCEPTION"),
        TIMEOUT("TIMEOUT")
    }

    suspend fun <T : Any> getResult(call: suspend () -> Response<T>): Result<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) return Result.Success(body)
                // A successful response whose body is null and whose code is not 204 falls through
                // to parseErrorResponse, like an error response.
                if (response.raw().code == 204) {
                    // this call is wrote for the api which return empty body
                    return Result.SuccessEmptyBody()
                }
            }
            return parseErrorResponse(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // IOException gets the IO_EXCEPTION code and a fixed message. Any other exception,
            // including a JSONException thrown by parseErrorResponse, keeps its own message and
            // has a null code.
            return when (e) {
                is IOException -> {
                    Result.Failure(
                        errorId = "",
                        message = "サーバーに接続することができませんでした。再度トライしてください。",
                        code = ApiErrorCode.IO_EXCEPTION.stringValue,
                        errors = null
                    )
                }
                else -> Result.Failure(
                    errorId = "",
                    message = e.message ?: "Exception error empty.",
                    code = null,
                    errors = null
                )
            }
        }
    }

    fun <T : Any> parseErrorResponse(response: Response<T>): Result<T> {
        val errorResponse = response.errorBody()?.string() ?: "{}"
        // A missing error body is parsed as "{}". A non-blank error_description selects the flat
        // shape {error, error_description}. Otherwise a nested "error" object with error_id and
        // code is required, and getJSONObject or getString throw when either is absent.
        val errorDescription = JSONObject(errorResponse).optString("error_description")
        if (errorDescription.isNotBlank()) {
            val jsonObject = JSONObject(errorResponse)
            val code = jsonObject.optString("error")
            val message = jsonObject.optString("error_description")
            return Result.Failure(
                errorId = "",
                message = message,
                code = code,
                errors = null
            )
        } else {
            val rootObj = JSONObject(errorResponse)
            val obj = rootObj.getJSONObject("error")
            return Result.Failure(
                errorId = obj.getString("error_id"),
                message = obj.optString("message"),
                code = obj.getString("code"),
                errors = obj.optJSONArray("errors")
            )
        }
    }
}
