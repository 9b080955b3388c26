/*
 * WebView client for the related-event sheet: after each page load it calls the page's help_text
 * function with the sheet's help text, and it hands each requested link to the sheet's link
 * listener instead of navigating.
 */
package app.ui.relatedevents.adapter

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView
import org.json.JSONObject

/**
 * 関連イベント用のWebViewクライアント
 * 読み込み完了時にヘルプテキストを渡し、リンク遷移はリスナーに委ねる
 *
 * @param view 表示先の BottomSheetView
 */
class RelatedEventWebViewClient(private val view: RelatedEventBottomSheetView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // JavaScript の文字列リテラルとしてエスケープして渡す
        view?.evaluateJavascript("help_text(${JSONObject.quote(this.view.helpText.toString())});", null)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var handled = false
        // Any request with a URL returns true, so the WebView never loads it itself; if no
        // listener is set, the link is dropped.
        request?.url?.let {
            this.view.linkClickListener?.onLinkClick(it)
            handled = true
        }
        return handled
    }
}
