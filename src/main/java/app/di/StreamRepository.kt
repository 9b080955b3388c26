package app.di

import androidx.core.content.edit
import app.di.remote.getChapters
import app.di.remote.getChatEmbedLink
import app.di.remote.getDrmAuthToken
import app.di.remote.getDrmAuthTokenSampleVideo
import app.di.remote.getEventDetails
import app.di.remote.getIoTSetting
import app.di.remote.getMasterInfo
import app.di.remote.RemoteDataSource
import app.di.remote.getSampleVideoInfo
import app.di.remote.getSession
import app.di.remote.getSignCookie
import app.di.remote.getVersions
import app.iot2.PrefsStore
import app.truth.flow.Result
import app.truth.flow.combineThreeFetchFlow
import app.truth.flow.combineTwoFetchFlow
import app.truth.flow.safeFlow
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.VersionApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StreamRepository(
    val remoteSource: RemoteDataSource,
    private val spUtils: PrefsStore
) {


    /**
     * Emits loading, then the master info result; a successful result is also cached in preferences.
     *
     * @param language the language code of the user preference
     */

    fun getMasterInfo(language: String): Flow<Result<ResultsResponse<MasterInfoApi>>> = flow {
        // Loading is emitted before the network call, so collectors see it even when the call then
        // fails.
        emit(Result.Loading())

        val result = remoteSource.getMasterInfo(language)
        if (result is Result.Success) {
            val masterInfo = result.data.data
            // The master info is cached as JSON before the success is emitted, so a collector
            // reacting to it can already read the stored value.
            spUtils.preferences.edit {
                putString(
                    "pref_key_master_info",
                    spUtils.moshi.adapter<MasterInfoApi>(MasterInfoApi::class.java).toJson(masterInfo)
                )
            }
            emit(result)
        } else if (result is Result.Failure) {
            // Failure fields are copied one by one; a field added to Failure and not listed here
            // is dropped.
            emit(Result.Failure(errorId = result.errorId, message = result.message, code = result.code, title =  result.title, errors = result.errors))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * This API is for 'Version check'
     */

    fun getVersions(): Flow<Result<ResultsResponse<VersionApi>>> {
        return safeFlow {
            remoteSource.getVersions("1.1.1")
        }
    }

    fun getChatEmbedLink(
        streamId: String,
        language: String,
        sid: String
    ) = safeFlow {
        remoteSource.getChatEmbedLink(streamId, language, sid)
    }

    fun getVideoChapters(streamId: String) =
        safeFlow {
            remoteSource.getChapters(streamId)
        }

    /**
     * Combines three requests in a fixed order: event details, DRM auth token, signed cookie.
     * They run only when collected.
     */
    fun getEventDetailsAndSessionAndDRMAuthToken(
        streamId: String
    ) = combineThreeFetchFlow(
        {
            remoteSource.getEventDetails(streamId)
        },
        {
            remoteSource.getDrmAuthToken(streamId)
        },
        {
            remoteSource.getSignCookie(streamId)
        },
    )



    fun getIoTSetting() = safeFlow {
        remoteSource.getIoTSetting()
    }

    /**
     * This API is for 'Session api'
     */
    fun getSessionApi(streamId: String) = safeFlow {
        remoteSource.getSession(streamId)
    }

    /**
     * Fetches the DRM auth token and the signed cookie of a stream.
     */
    fun getSignCookieAndDRMAuthToken(streamId: String) = combineTwoFetchFlow(
        {
            remoteSource.getDrmAuthToken(streamId)
        },
        {
            remoteSource.getSignCookie(streamId)
        },
    )

    /**
     * Fetches the DRM auth token and the video info of the sample video.
     */
    fun getVideoInfoAndAuthDrmSample() = combineTwoFetchFlow(
        {
            remoteSource.getDrmAuthTokenSampleVideo()
        },
        { remoteSource.getSampleVideoInfo() },
    )
}
