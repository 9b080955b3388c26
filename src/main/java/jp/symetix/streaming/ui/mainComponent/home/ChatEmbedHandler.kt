package jp.symetix.streaming.ui.mainComponent.home

import android.webkit.URLUtil
import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.ChatEmbedApi
import jp.symetix.streaming.core.model.response.ResultsResponse

fun ChatEmbedHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        // The link comes from viewModel.chatEmbedLinkResult rather than the value passed in. A
        // non-success or null result does nothing.
        owner.run {
            (((viewModel.chatEmbedLinkResult.value as? Result.Success<*>)?.data as ResultsResponse<*>?)?.data as ChatEmbedApi?)?.chatEmbedLink?.let { url ->
                val chatView = binding.chatView
                // Load the chat page only for a valid link that is not shown yet
                if (URLUtil.isValidUrl(url) && url != chatView.url) {
                    // currentUrl is updated before loading, so a later callback with the same link
                    // is skipped.
                    chatView.url = url
                    chatView.clearHistoryPending = true
                    chatView.binding.webView.loadUrl(url)
                }
            }
        }
    }
}
