/*
 * Fetches the session for one stream through the service, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getSession(streamId: String) = getResult { service.getSession(streamId) }
