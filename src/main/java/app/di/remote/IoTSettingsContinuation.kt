/*
 * Fetches IoT settings with no arguments, passing the service call to getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getIoTSetting() = getResult { service.getIoTSettings() }
