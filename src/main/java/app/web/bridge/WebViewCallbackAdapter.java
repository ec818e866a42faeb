/*
 * No-op base for WebViewCallback, so subclasses override only the events they need; every boolean
 * default is false, so nothing is intercepted or blocked.
 */
package app.web.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebViewCallbackAdapter implements WebViewCallback {
        @Override public boolean shouldInterceptUrl(String url) { return false; }
        @Override public boolean isBlockedUrl(String url) { return false; }
        @Override public void dispatchCallback(String event, String data) {}
        @Override public void onPageStarted(WebView view, String url, Bitmap b) {}
        @Override public void onPageFinished(WebView view, String url) {}
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
        /**
         * NWebViewClient's override returns true to stop a load, so false here lets the load go
         * on.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
        @Override public void onReceivedTitle(WebView view, String title) {}
    }
