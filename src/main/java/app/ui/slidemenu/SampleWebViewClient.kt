/*
 * Opens each link tapped in the sample-video WebView that has a URL in another app, through an
 * ACTION_VIEW intent started from the fragment, so the WebView itself does not navigate.
 */
package app.ui.slidemenu

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment

/**
 * サンプル動画画面用のWebViewの ViewClient
 * リンクはアプリ外のビューアーで開くよう対応
 */
class SampleWebViewClient(private val fragment: SampleFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var handled = false
        request?.url?.let {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, it))
            handled = true
        }
        return handled
    }
}
