/*
 * Collects version info from the repository in viewModelScope and posts a download link to
 * latestAppVersion only when the response demands a forced update; failures and non-forced results
 * post nothing.
 */
package app.ui.event

import androidx.lifecycle.viewModelScope
import app.di.StreamRepository
import app.truth.flow.Result
import app.livedata.SingleLiveEvent
import app.base.ui.BaseViewModel
import kotlinx.coroutines.launch

class EventViewModel(val streamRepository: StreamRepository) : BaseViewModel() {

    val latestAppVersion = SingleLiveEvent<String>()

    fun fetchLatestAppVersion() {
        viewModelScope.launch {
            streamRepository.getVersions().collect {
                when (it) {
                    is Result.Success -> {
                        val latestVersionResponse = it.data
                        val versionResponse = latestVersionResponse.data
                        if (versionResponse != null) {
                            if (versionResponse.forceUpdate) {
                                // A missing latestOSVersion or link still posts, as an empty
                                // string, so observers get the event with no link.
                                val downloadLink = versionResponse.latestOSVersion?.link ?: ""
                                latestAppVersion.postValue(downloadLink)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
