/*
 * Fetches a stream's chapters from the service, wrapped in the inherited getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getChapters(streamId: String) = getResult { service.getChapters(streamId) }
