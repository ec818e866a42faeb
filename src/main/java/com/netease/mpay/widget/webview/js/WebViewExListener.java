/*
 * Collects everything a WebViewEx host must implement in one interface. The bridge methods repeat
 * WebViewCallback's signatures. onCreateWindow, onProgressChanged and onReceivedTitle match the
 * WebChromeClient methods of those names, and the page-load, error, interception and URL-override
 * methods match WebViewClient's. Being an interface, it requires every method to be implemented,
 * even the ones a host leaves empty.
 */
package com.netease.mpay.widget.webview.js;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The host of a WebViewEx: the page's bridge calls (as in WebViewCallback, less the URL prefixes
 * and the browser, which the view handles itself) and the web view's own events.
 */
public interface WebViewExListener {
    /**
     * From setBackButton to saveToClipboard, the names and parameters are the same as
     * WebViewCallback's bridge methods.
     */
    void setBackButton(boolean show);

    void changeNavigationTitle(String title);

    void closeWindow();

    void toast(String msg);

    void alert(String msg);

    void onQrcodeLogin(String qrCodeType, String qrCode);

    void onPayFinished(int state);

    void onPayRedirect(int state);

    void onReady();

    void onVerify(String method);

    void onVerifyFailure(String method);

    void onUserLogin(String username);

    void onUserLogout();

    void onTokenRefresh(String token);

    void onVerifyRelatedMobile(String mobile);

    void onRealnameVerify(String token);

    void onVerifyRelatedMobile();

    void onUrsMobileLogin(String url);

    void onMobileBindRelatedAccount(String mobile);

    void onMobileChanged(String mobile);

    void jumpToMobileChangePage();

    void onError(int state);

    void saveImage(String url);

    void saveToClipboard(String msg);

    /** true when the host opened the new window itself. */
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    /**
     * The int, String, String form matches WebViewClient's older onReceivedError, not the form
     * that takes a WebResourceRequest.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /** A response of the host's own, or null to load the request as usual. */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    /**
     * The request form and the String form are both declared, matching WebViewClient's two
     * variants, so a host implements both.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    /** true when the host handled the URL and the view must not load it. */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * As with shouldInterceptRequest, the String form and the request form are both required.
     */
    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
