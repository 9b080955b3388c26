/*
 * Shows a web page inside a WebView. newInstance stores the URL in the fragment's arguments,
 * setupViews reads it back and loads it, and navigateToStart pops this screen off the activity's
 * back stack.
 */
package jp.symetix.streaming.ui.mainComponent.sample

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.WebViewBinding as FragmentIntroWebviewBinding
import app.base.ui.BaseFragment
import jp.symetix.viewerapp.R

class IntroWebViewFragment : BaseFragment<FragmentIntroWebviewBinding>() {

    override val layoutId: Int
        get() = R.layout.fragment_intro_webview

    companion object {
        @JvmStatic
        fun newInstance(url: String): IntroWebViewFragment {
            return IntroWebViewFragment().apply {
                arguments = Bundle().apply {
                    // setupViews reads this same key. A fragment created without newInstance has
                    // no argument, so it falls back to an empty URL.
                    putString("key_url", url)
                }
            }
        }
    }

    override fun setupViews() {
        binding.webView.settings.apply {
            setSupportZoom(true)
            javaScriptEnabled = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowFileAccess = true
            // With loadWithOverviewMode, the wide viewport lets a page zoom out to fit the screen
            // width.
            useWideViewPort = true
        }
        WebView.setWebContentsDebuggingEnabled(false)
        binding.webView.settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        val url = arguments?.getString("key_url", "")?: ""
        binding.webView.loadUrl(url)
    }

    override fun navigateToStart() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun observeData() {

    }
}
