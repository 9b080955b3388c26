/*
 * Fetches the sign cookie for one stream, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getSignCookie(streamId: String) = getResult { service.getSignCookie(streamId) }
