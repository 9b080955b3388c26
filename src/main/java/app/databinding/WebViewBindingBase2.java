/*
 * Abstract base that keeps a final reference to the web view passed in by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase2 extends ViewDataBinding {
    public WebViewBindingBase2(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
    public final WebView webView;

}
