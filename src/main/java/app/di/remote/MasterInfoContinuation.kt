/*
 * Fetches master info for the given language, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getMasterInfo(language: String) = getResult { service.getMasterInfo(language) }
