/*
 * Requests the chat embed link for a stream, language and sid, wrapped in getResult.
 */
package app.di.remote

suspend fun RemoteDataSource.getChatEmbedLink(
    streamId: String,
    language: String,
    sid: String,
) = getResult { service.getChatEmbedLink(streamId,language,sid) }
