/*
 * Plain holder for a screen's root ConstraintLayout, its ProgressBar and its WebView, each set
 * once in the constructor.
 */
package app.webview.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewBinding {
    public final ConstraintLayout root;
    public final ProgressBar progressBar;
    public final WebView webView;

    public WebViewBinding(ConstraintLayout root, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
