package app.di

import androidx.core.content.edit
import app.di.remote.ChaptersContinuation
import app.di.remote.ChatEmbedLinkContinuation
import app.di.remote.DrmAuthTokenContinuation
import app.di.remote.DrmAuthTokenSampleVideoContinuation
import app.di.remote.EventDetailsContinuation
import app.di.remote.IoTSettingsContinuation
import app.di.remote.MasterInfoContinuation
import app.di.remote.RemoteDataSource
import app.di.remote.SampleVideoInfoContinuation
import app.di.remote.SessionContinuation
import app.di.remote.SignCookieContinuation
import app.di.remote.VersionsContinuation
import app.iot2.PrefsStore
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.VersionApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StreamRepository(
    private val remoteSource: RemoteDataSource,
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

        val result = remoteSource.getResult(MasterInfoContinuation(remoteSource, language, null))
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
            remoteSource.getResult(
                VersionsContinuation(remoteSource, "1.1.1", null)
            )
        }
    }

    fun getChatEmbedLink(
        streamId: String,
        language: String,
        sid: String
    ) = safeFlow {
        remoteSource.getResult(
            ChatEmbedLinkContinuation(remoteSource, streamId, language, sid, null)
        )
    }

    fun getVideoChapters(streamId: String) =
        safeFlow {
            remoteSource.getResult(
                ChaptersContinuation(remoteSource, streamId, null)
            )
        }

    /**
     * Returns three separate flows in a fixed order: event details, DRM auth token, signed cookie.
     * Each runs its request only when collected.
     */
    fun getEventDetailsAndSessionAndDRMAuthToken(
        streamId: String
    ) = listOf(
        safeFlow {
            remoteSource.getResult(
                EventDetailsContinuation(remoteSource, streamId, null)
            )
        },
        safeFlow {
            remoteSource.getResult(
                DrmAuthTokenContinuation(remoteSource, streamId, null)
            )
        },
        safeFlow {
            remoteSource.getResult(
                SignCookieContinuation(remoteSource, streamId, null)
            )
        },
    )



    fun getIoTSetting() = safeFlow {
        remoteSource.getResult(IoTSettingsContinuation(remoteSource, null))
    }

    /**
     * This API is for 'Session api'
     */
    fun getSessionApi(streamId: String) = safeFlow {
        remoteSource.getResult(SessionContinuation(remoteSource, streamId, null))
    }

    /**
     * Fetches the DRM auth token and the signed cookie of a stream.
     */
    fun getSignCookieAndDRMAuthToken(streamId: String) = listOf(
        safeFlow {
            remoteSource.getResult(
                DrmAuthTokenContinuation(remoteSource, streamId, null)
            )
        },
        safeFlow {
            remoteSource.getResult(SignCookieContinuation(remoteSource, streamId, null))
        },
    )

    /**
     * Fetches the DRM auth token and the video info of the sample video.
     */
    fun getVideoInfoAndAuthDrmSample() = listOf(
        safeFlow {
            remoteSource.getResult(DrmAuthTokenSampleVideoContinuation(remoteSource, null))
        },
        safeFlow { remoteSource.getResult(SampleVideoInfoContinuation(remoteSource, null)) },
    )
}
