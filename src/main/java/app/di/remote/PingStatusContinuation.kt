/*
 * Sends streamId and sid to service.pingStatus through getResult; pingRestrictionStatus calls
 * this.
 */
package app.di.remote

suspend fun RemoteDataSource.getPingStatus(streamId: String, sid: String) = getResult { service.pingStatus(streamId,sid) }
