/*
 * Callbacks through which a web view host reports page events; the boolean methods let the
 * implementer decide whether a URL is intercepted, blocked or kept from loading.
 */
package app.web.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewCallback {
    void dispatchCallback(String event, String data);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap b);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedTitle(WebView view, String title);

    boolean shouldInterceptUrl(String url);

    boolean isBlockedUrl(String str);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
