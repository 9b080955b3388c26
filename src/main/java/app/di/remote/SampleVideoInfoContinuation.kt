/*
 * Fetches sample video info with no parameters, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getSampleVideoInfo() = getResult { service.getSampleVideoInfo() }
