/*
 * Routes LiveData changes from HomeFragment to handler lambdas defined beside it. For types 1 to
 * 8, the value is cast to Result and passed to notifyObservers with loading, success and failure
 * handlers, which read or write fragment state through owner. Type 0 ignores the value and
 * re-renders the texts and the current stream.
 */
package jp.symetix.streaming.ui.mainComponent.home

import androidx.lifecycle.Observer
import app.truth.flow.Result
import app.truth.flow.notifyObservers
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SignCookieApi
import jp.symetix.streaming.core.model.response.StreamDetailApi

// One observer class serves several LiveData of HomeFragment; type selects the handling.
class HomeFragmentObserver<T>(private val type: Int, private val owner: HomeFragment) : Observer<T> {
    /**
     * The type must be 0 to 8. Any other value throws NullPointerException on the first change,
     * not at construction.
     */
    override fun onChanged(value: T) {
        when (type) {
            // Runs in owner's scope, so binding, newContext, viewModel and streamDataObserver
            // resolve against the fragment.
            0 -> owner.run {
                binding.titleText.refreshText(newContext)
                binding.eventTitleText.refreshText(newContext)
                binding.eventDateText.refreshText(newContext)

                // isFirstLoad is set before the stream is replayed, so streamDataObserver renders it
                // as a first load (the footer in the new language). A null stream skips the replay.
                isFirstLoad = true
                viewModel.streamLiveData.value?.let { stream ->
                    streamDataObserver.onChanged(stream)
                }
                binding.relatedEventView.reloadHelpText()
            }
            // A chapter list failure is logged and shown as a TYPE_API_DETAIL dialog by
            // FailureLogHandler type 0.
            1 -> (value as Result<*>).notifyObservers(
                loading = ChapterNoOpHandler,
                success = ChapterListHandler(
                    owner
                ),
                failure = FailureLogHandler(0, owner)
            )
            2 -> {
                // The typed Triple is kept because StreamDetailFailureHandler takes the whole
                // result to log it, while the success handler casts its own data.
                @Suppress("UNCHECKED_CAST")
                val result = value as Result<Triple<ResultsResponse<StreamDetailApi>, ResultsResponse<AuthTokenDrmApi>, ResultsResponse<SignCookieApi>>>
                result.notifyObservers(
                    loading = StreamNoOpHandler,
                    success = StreamDetailHandler(
                        owner
                    ), failure = StreamDetailFailureHandler(owner, result)
                )
            }
            // On success the Result data is ignored, because HelpTextHandler reads
            // viewModel.iotTopicsInput instead.
            3 -> (value as Result<*>).notifyObservers(
                loading = DrmNoOpHandler,
                success = HelpTextHandler(
                    owner
                ), failure = FailureLogHandler(1, owner)
            )
            4 -> (value as Result<*>).notifyObservers(
                loading = ChatNoOpHandler,
                success = ChatEmbedHandler(
                    owner
                ), failure = FailureLogHandler(2, owner)
            )
            // On success a Pair of auth token and signed cookie responses is expected, not the
            // Triple used by type 2.
            5 -> (value as Result<*>).notifyObservers(
                loading = SignCookieNoOpHandler,
                success = DrmSessionHandler(
                    owner
                ), failure = FailureLogHandler(3, owner)
            )
            // Types 6 to 8 use failure handlers that do nothing, so their errors show no dialog.
            6 -> (value as Result<*>).notifyObservers(
                loading = AuthNoOpHandler,
                success = PingResultHandler(
                    owner
                ), failure = CHAPTER_FAILURE_HANDLER
            )
            7 -> (value as Result<*>).notifyObservers(
                loading = MasterInfoNoOpHandler,
                success = MasterInfoHandler(
                    owner
                ), failure = IOT_FAILURE_HANDLER
            )
            8 -> (value as Result<*>).notifyObservers(
                loading = VersionFetchedNoOpHandler,
                success = VersionFetchedHandler(
                    owner
                ), failure = DEFAULT_FAILURE_HANDLER
            )
            else -> throw NullPointerException()
        }
    }
}
