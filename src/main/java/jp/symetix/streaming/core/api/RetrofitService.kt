/*
 * Declares the Retrofit HTTP API as suspend GET calls whose relative paths resolve against the
 * base URL of the Retrofit instance that creates it. Each call returns a Response wrapping a
 * ResultsResponse envelope. A non-2xx status therefore comes back as a Response rather than an
 * exception, while network failures still throw. Callers must check isSuccessful and handle a body
 * that may be null.
 */
package jp.symetix.streaming.core.api

import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.streaming.core.model.response.ChatEmbedApi
import jp.symetix.streaming.core.model.response.IoTSettingApi
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.PingStatusApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SampleVideoInfoApi
import jp.symetix.streaming.core.model.response.SessionApi
import jp.symetix.streaming.core.model.response.SignCookieApi
import jp.symetix.streaming.core.model.response.StreamDetailApi
import jp.symetix.streaming.core.model.response.VersionApi
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitService {
    @GET("api/v1/versions")
    suspend fun getVersions(
        @Query("version") version: String,
        @Query("app_type") appType: String
    ): Response<ResultsResponse<VersionApi>>

    @GET("api/v1/master")
    suspend fun getMasterInfo(@Query("language") language: String): Response<ResultsResponse<MasterInfoApi>>


    /**
     * Unlike getDrmAuthToken, this token request carries no stream id.
     */
    @GET("api/v1/master/drm-auth-token")
    suspend fun getDrmAuthTokenSampleVideo(): Response<ResultsResponse<AuthTokenDrmApi>>

    @GET("api/v1/master/video")
    suspend fun getSampleVideoInfo(): Response<ResultsResponse<SampleVideoInfoApi>>

    /**
     * Retrofit percent-encodes streamId into the {streamId} segment, so a slash inside it cannot
     * add path levels.
     */
    @GET("api/v1/events/{streamId}")
    suspend fun getEventDetails(@Path("streamId") streamId: String): Response<ResultsResponse<StreamDetailApi>>

    @GET("api/v1/events/{streamId}/session")
    suspend fun getSession(@Path("streamId") streamId: String): Response<ResultsResponse<SessionApi>>

    /**
     * Sends sid as a query parameter next to the path id; getChatEmbedLink takes the same sid.
     */
    @GET("api/v1/events/{streamId}/ping")
    suspend fun pingStatus(@Path("streamId") streamId: String, @Query("sid") sid: String): Response<ResultsResponse<PingStatusApi>>

    @GET("api/v1/events/{streamId}/drm-auth-token")
    suspend fun getDrmAuthToken(@Path("streamId") streamId: String): Response<ResultsResponse<AuthTokenDrmApi>>

    /**
     * The envelope holds a list of chapters, which can be empty.
     */
    @GET("api/v1/events/{streamId}/chapters")
    suspend fun getChapters(@Path("streamId") streamId: String): Response<ResultsResponse<List<ChapterApi>>>

    @GET("api/v1/events/{streamId}/chat")
    suspend fun getChatEmbedLink(
        @Path("streamId") streamId: String,
        @Query("lang") language: String,
        @Query("sid") sid: String
    ): Response<ResultsResponse<ChatEmbedApi>>

    @GET("api/v1/events/{streamId}/signed-url")
    suspend fun getSignCookie(@Path("streamId") streamId: String): Response<ResultsResponse<SignCookieApi>>

    @GET("api/v1/settings/app/last")
    suspend fun getIoTSettings(): Response<ResultsResponse<IoTSettingApi>>
}
