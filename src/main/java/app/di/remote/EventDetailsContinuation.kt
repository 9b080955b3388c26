/*
 * Fetches event details for one stream through the service, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getEventDetails(streamId: String) = getResult { service.getEventDetails(streamId) }
