/*
 * Queries versions for the given version, always passing "android" as the second argument.
 */
package app.di.remote

suspend fun RemoteDataSource.getVersions(version: String) = getResult { service.getVersions(version,"android") }
