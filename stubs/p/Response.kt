// Stand-in names for retrofit2.Response as the Kotlin code reads it (p.z; a() = isSuccessful,
// b = body, c = errorBody, a = raw, and okhttp3.Response.d = code). An alias and extensions that
// hand on to the real classes; no behaviour of their own.
package p

import okhttp3.ResponseBody

typealias z<T> = retrofit2.Response<T>

/** isSuccessful */
fun retrofit2.Response<*>.a(): Boolean = isSuccessful

/** body */
val <T> retrofit2.Response<T>.b: T?
    get() = body()

/** errorBody */
val retrofit2.Response<*>.c: ResponseBody?
    get() = errorBody()

/** raw */
val retrofit2.Response<*>.a: okhttp3.Response
    get() = raw()

/** code */
val okhttp3.Response.d: Int
    get() = code
