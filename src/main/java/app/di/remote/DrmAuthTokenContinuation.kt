/*
 * Fetches the DRM auth token for one stream, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getDrmAuthToken(streamId: String) = getResult { service.getDrmAuthToken(streamId) }
