/*
 * Hosts the chat page in a WebView and turns messages from the page into ChatActionListener calls.
 * ChatWebViewClient shows the progress bar while a page loads. After each load it injects a script
 * that forwards same-origin message events to ChatJsInterface through the object named Android.
 * ChatJsInterface parses each message into a ChatCallbackResponse and calls reload, openLink or
 * onLoginStatusChanged according to its type.
 */
package jp.symetix.streaming.ui.widget.bottomview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.databinding.ContentChatBottomSheetViewBinding
import app.ui.relatedevents.RelatedEventAction
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import jp.symetix.streaming.core.model.response.ChatCallbackResponse
import org.slf4j.LoggerFactory

class ChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    interface ChatActionListener {
        fun reload()
        fun openLink(linkOpen: String)
        fun onLoginStatusChanged(isLoggedIn: Boolean)
    }

    /**
     * The chat page's address. A clicked link stays in the WebView only when its host equals this
     * URL's host.
     */
    var url = ""
    var listener: ChatActionListener ?= null
    lateinit var binding: ContentChatBottomSheetViewBinding
    /**
     * A one-shot request: the next finished page load clears the WebView's back history and cache,
     * then resets this flag.
     */
    var clearHistoryPending = false

    init {
        binding = ContentChatBottomSheetViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.webView.apply {
            settings.apply {
                setSupportZoom(true)
                javaScriptEnabled = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                allowFileAccess = true
                useWideViewPort = false
            }
            WebView.setWebContentsDebuggingEnabled(false)
            settings.apply {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webViewClient = ChatWebViewClient()
            // Exposes ChatJsInterface to page scripts as Android, the name the script injected in
            // onPageFinished calls.
            addJavascriptInterface(ChatJsInterface(), "Android")
        }
    }

    fun setProgressVisible(isShow: Boolean) {
        binding.progressBar.isVisible = isShow
    }

    inner class ChatJsInterface {
        val log = LoggerFactory.getLogger(ChatView::class.java)
        @JavascriptInterface
        fun receiveMessage(data: String) {
            log.debug("receiveMessage data: $data")
            try {
                // Drops the first and last characters and every backslash, undoing a JSON string
                // that was stringified twice. For example, "{\"type\":1}" with its quotes becomes
                // {"type":1}. A string shorter than two characters throws here and is only logged.
                val json = data.substring(1, data.length - 1)
                    .replace("\\", "", ignoreCase = false)
                // A new Moshi instance is built for each message. If fromJson returns null, the
                // type is null and no listener call is made.
                val response = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(ChatCallbackResponse::class.java)
                        .fromJson(json)
                val type = response?.type
                // Any other type is ignored. A missing linkOpen falls back to an empty link, and a
                // missing status falls back to false.
                when (type) {
                    RelatedEventAction.TYPE_RELOAD.type -> {
                        listener?.reload()
                    }
                    RelatedEventAction.TYPE_OPEN_LINK.type -> {
                        listener?.openLink(response.linkOpen ?: "")
                    }
                    RelatedEventAction.TYPE_LOGIN_STATUS.type -> {
                        listener?.onLoginStatusChanged(response.status ?: false)
                    }
                }
            } catch (e: Exception) {
                log.debug("receiveMessage: ${e.message}")
            }
        }
    }

    inner class ChatWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            setProgressVisible(true)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The chat's own site opens here; a link to another site opens outside the app.
            url?.let {
                if (Uri.parse(it).host == Uri.parse(this@ChatView.url).host) view?.loadUrl(it) else listener?.openLink(it)
            }
            // Returning true means the WebView never follows a click on its own; a same-host link
            // is loaded explicitly above.
            return true
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            if (realm.equals("Administrator's Areas", true)) {
                handler?.proceed("", "")
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The script is injected again after every load, because a new page drops it. It
            // forwards only messages whose origin equals the page's own origin.
            binding.webView.loadUrl("javascript:(function() {window.parent.addEventListener ('message', function(event) { if (event.origin === window.location.origin) Android.receiveMessage(JSON.stringify(event.data));});})()")
            setProgressVisible(false)
            if (clearHistoryPending) {
                clearHistoryPending = false
                binding.webView.clearHistory()
                binding.webView.clearCache(true)
            }
        }
    }
}
