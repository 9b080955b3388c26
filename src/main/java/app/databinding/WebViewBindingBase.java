/*
 * Abstract base for web page bindings such as ContentChatBottomSheetViewBinding, storing the
 * ProgressBar and WebView that the subclass maps from its layout.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {

    public static final int defaultFlags = 0;

    public final ProgressBar progressBar;
    public final WebView webView;

    public WebViewBindingBase(Object _bindingComponent, View _root,
            int _localFieldCount, ProgressBar progressBar, WebView webView) {
        // Both views are stored as given; the chat binding passes its slot 2 and then its slot 1
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

}
