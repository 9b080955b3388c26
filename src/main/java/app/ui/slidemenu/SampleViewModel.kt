/*
 * Exposes master info, version info and DRM sample-video data as LiveData that load only when
 * their input LiveData emits. Each switchMap calls the repository again for every emission and
 * drops the previous source. asLiveData collects the resulting flow within viewModelScope, so the
 * work ends when the ViewModel is cleared. Nothing is fetched until a caller sets languageInput,
 * fires refreshTrigger or sets drmInput.
 */
package app.ui.slidemenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.base.ui.BaseViewModel
import app.di.StreamRepository
import app.iot2.PrefsStore
import app.livedata.SingleLiveEvent
import app.livedata.VoidLiveData
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SampleVideoInfoApi
import jp.symetix.streaming.core.model.response.VersionApi

class SampleViewModel(
    private val streamRepository: StreamRepository,
    private val spUtils: PrefsStore,
) : BaseViewModel() {

    val languageInput = MutableLiveData<String>()

    /**
     * The emitted language code is passed straight to getMasterInfo, so each new code starts a
     * fresh fetch.
     */
    val masterInfo: LiveData<Result<ResultsResponse<MasterInfoApi>>> = languageInput.switchMap {
        streamRepository.getMasterInfo(it).asLiveData(viewModelScope.coroutineContext)
    }

    val refreshTrigger = VoidLiveData()


    val versionInfo: LiveData<Result<ResultsResponse<VersionApi>>> = refreshTrigger.switchMap {
        streamRepository.getVersions().asLiveData(viewModelScope.coroutineContext)
    }

    val drmInput = MutableLiveData<Unit>()

    // DRM 認証トークンとサンプル動画情報をまとめて取得する
    val sampleVideoInfo: LiveData<Result<Pair<ResultsResponse<AuthTokenDrmApi>, ResultsResponse<SampleVideoInfoApi>>>> =
        drmInput.switchMap {
            streamRepository.getVideoInfoAndAuthDrmSample().asLiveData(viewModelScope.coroutineContext)
        }

    /**
     * Reads stored master info from PrefsStore, separately from the masterInfo LiveData above.
     */
    fun getMasterInfo() = spUtils.masterInfo

    val sampleSelectEvent = SingleLiveEvent<Unit>()
}
