/*
 * Declares the host side that dispatch calls. Parameter types follow dispatch's reads, so when a
 * page omits an argument the host receives "" for a string, 0 for an int and false for a boolean.
 */
package com.netease.mpay.widget.webview.js;

import java.util.ArrayList;

/** What a page asks of its host through the bridge (AdvancedWebChromeClient); one method per bridge call. */
public interface WebViewCallback {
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

    /**
     * Used when the page passes at least one argument; an empty args array calls
     * onVerifyRelatedMobile() instead.
     */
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

    /** URL prefixes the page wants opened outside the view from now on. */
    void updateUrlPrefixes(ArrayList<String> urlPrefixes);

    void openInBrowser(String url);
}
