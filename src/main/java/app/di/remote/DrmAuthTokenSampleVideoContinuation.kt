/*
 * Fetches the sample video's DRM auth token; unlike getDrmAuthToken, it takes no stream id.
 */
package app.di.remote

suspend fun RemoteDataSource.getDrmAuthTokenSampleVideo() = getResult { service.getDrmAuthTokenSampleVideo() }
