/*
 * Turns input values into repository requests and exposes their results as LiveData; because each
 * request sits behind switchMap, a new input replaces the previous request.
 * fetchSessionIdIfNotAvailable retries the session call. On success it sets the session id and
 * posts IoT topics, which starts the IoT settings request, and that request writes the endpoint
 * and credentials to preferences. The chat embed link is requested only once both the session id
 * and the language are non-blank. Successful stream detail results also pass through
 * updateStreamData into streamLiveData.
 */
package app.home.stream

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.base.ui.BaseViewModel
import app.di.StreamRepository
import app.di.pingRestrictionStatus
import app.iot2.PrefsStore
import app.livedata.SingleLiveEvent
import app.livedata.VoidLiveData
import app.locale.IdentityKey
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SessionApi
import jp.symetix.streaming.core.model.response.StreamData
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class HomeViewModel(
    val spUtils: PrefsStore,
    val streamRepository: StreamRepository,
) : BaseViewModel() {

    var hasFetchedSession = false
    val sessionIdState = MutableStateFlow(IdentityKey<String?>(null))
    val languageState = MutableStateFlow(IdentityKey<String?>(null))

    /**
     * Read when the chat embed request starts, not at construction, so it must be set before the
     * session id and language both become non-blank.
     */
    var streamId = ""
    @JvmField var uiState = HomeFragment.AdditionalViewState(false, false, false, false)
    val streamLiveData = MutableLiveData<StreamData?>()
    val iotTopics: MutableList<IotTopic> = ArrayList()
    val events = SingleLiveEvent<Unit>()

    fun updateStreamData(data: StreamData?) {
        // A null input clears streamLiveData; otherwise the new data is combined with the current
        // value through updateHashChange.
        streamLiveData.value = data?.updateHashChange(streamLiveData.value)
    }

    /**
     * Makes at most three attempts and waits one second after every failure, including the last.
     * Three failures cost about three seconds and leave all state untouched.
     */
    fun fetchSessionIdIfNotAvailable(streamId: String) {
        var retries = 0
        viewModelScope.launch {
            // Seeded as a failure so the loop body runs at least once.
            var result: Result<ResultsResponse<SessionApi>> = Result.Failure("", "")
            val maxRetries = 3
            // Retry the session request, waiting a second after each failure
            while (result is Result.Failure && retries != maxRetries) {
                result = streamRepository.getSessionApi(streamId).first()
                retries += 1
                if (result is Result.Failure) {
                    delay(1000)
                }
            }
            if (result is Result.Success) {
                // A missing sid is stored as an empty string, which the chat embed filter treats
                // as blank, so no chat request follows.
                sessionIdState.value = IdentityKey(result.data.data?.sid.orEmpty())
                val topics = mutableListOf<String>()
                result.data.data?.iotTopic?.let { topics.add(it) }
                result.data.data?.sessionStatusTopic?.let { topics.add(it) }
                // Posted even when the list is empty, because any new value restarts the IoT
                // settings request.
                iotTopicsInput.postValue(topics)
            }
        }
    }

    val languageInput = MutableLiveData<String>()
    val masterInfoResult =
        languageInput.switchMap { language ->
            streamRepository.getMasterInfo(language).asLiveData(viewModelScope.coroutineContext)
        }
    val refreshTrigger = VoidLiveData()
    /**
     * Each trigger starts a fresh versions request and drops any earlier one.
     */
    val refreshResult = refreshTrigger.switchMap {
        streamRepository.getVersions().asLiveData(viewModelScope.coroutineContext)
    }
    val streamIdInput = MutableLiveData<String>()

    val streamDetailResult = streamIdInput.switchMap {
        streamRepository.getEventDetailsAndSessionAndDRMAuthToken(it).asLiveData(viewModelScope.coroutineContext)
    }.map { result ->
        if (result is Result.Success) {
            // Only a successful result updates the stream, and the result is passed on unchanged.
            // The map runs only while the LiveData is observed.
            result.data.first.data?.stream?.let { updateStreamData(it) }
        }
        result
    }

    data class PingStatusParam(
        val streamId: String,
        val sid: String,
    )

    val pingStatusInput = MutableLiveData<PingStatusParam>()
    /**
     * Both the stream id and the sid travel together in one parameter, so changing either needs a
     * new PingStatusParam.
     */
    val pingStatusResult = pingStatusInput.switchMap {
        streamRepository.pingRestrictionStatus(it).asLiveData(viewModelScope.coroutineContext)
    }

    val chapterStreamIdInput = MutableLiveData<String>()
    val chapters = chapterStreamIdInput.switchMap {
        streamRepository.getVideoChapters(it).asLiveData(viewModelScope.coroutineContext)
    }

    val drmStreamIdInput = MutableLiveData<String>()
    val drmResult = drmStreamIdInput.switchMap {
        streamRepository.getSignCookieAndDRMAuthToken(it).asLiveData(viewModelScope.coroutineContext)
    }

    // Requested once both the session id and the language are known
    val chatEmbedLinkResult = combine(
        sessionIdState, languageState
    ) { sid, language ->
        Pair(sid.value, language.value)
    }
        .filter { (sessionId, language) -> !sessionId.isNullOrBlank() && !language.isNullOrBlank() }
        .flatMapLatest { (sessionId, language) ->
            streamRepository.getChatEmbedLink(
                streamId,
                language = language!!,
                sid = sessionId!!
            )
        }.asLiveData(viewModelScope.coroutineContext)

    // Whether the event's thumbnail shows, and its URL
    @JvmField val thumbnail = MutableLiveData<Pair<Boolean, String?>>(Pair(false, null))

    val iotTopicsInput = MutableLiveData<List<String>>()
    /**
     * The posted topic list is not used by the request itself; it only serves as the trigger.
     */
    val iotSettingsResult = iotTopicsInput.switchMap {
        streamRepository.getIoTSetting().asLiveData(viewModelScope.coroutineContext)
    }.map {
        // A null endpoint, p12 content or password is written as an empty string. Each value is
        // saved in its own edit.
        if (it is Result.Success) {
            it.data.data?.iotSettings?.let { settings ->
                spUtils.preferences.edit { putString("pref_key_iot_end_point", settings.iotEndpoint ?: "") }
                spUtils.preferences.edit {
                    putString("pref_key_iot_p12_content", settings.iotP12Content ?: "")
                }
                spUtils.preferences.edit {
                    putString("pref_key_iot_p12_password", settings.iotP12Password ?: "")
                }
            }
        }
        it
    }
}
