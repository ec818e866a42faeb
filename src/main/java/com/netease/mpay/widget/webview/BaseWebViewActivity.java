/*
 * Presenter base that hosts a WebViewEx inside a FragmentActivity and acts as the web view's JS
 * listener. onCreate inflates the layout, finds the web view, registers this object with a Config
 * built from the intent and the stored account config, and then sets caching, popup windows, mixed
 * content and download handling. The page then calls back into this class. Most callbacks are
 * empty hooks for subclasses; pay codes are turned into onPay* hooks, refreshed tokens are written
 * to the account store, and white-listed URLs are opened outside the web view. The webView and
 * whiteList fields are filled in onCreate and used by later callbacks, and onDetach destroys the
 * view.
 */
package com.netease.mpay.widget.webview;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.AppConfig;
import com.netease.mpay.BasePresenter;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.storage.AccountStore;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.webview.js.Config;
import com.netease.mpay.widget.webview.js.WebViewEx;
import com.netease.mpay.widget.webview.js.WebViewExListener;

import java.io.File;
import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseWebViewActivity<T extends BaseIntent> extends BasePresenter<T> implements WebViewExListener {

    /**
     * Filled in onCreate by casting the view found under webViewResId, so that layout must hold a
     * WebViewEx at that id. It is set to null again in onDetach.
     */
    public WebViewEx webView;

    @Override
    final public void toast(String msg) {
        getToastDialog().show(msg);
    }

    @Override
    final public void alert(String msg) {
        getToastDialog().showAlert(msg, activity.getString(R.string.netease_mpay__ok), null);
    }

    public int webViewResId;
    public int layoutResId;
    /**
     * URL prefixes that shouldOverrideUrlLoading hands to the system. They are read from the
     * account config data each time onCreate runs.
     */
    public ArrayList<String> whiteList;

    public BaseWebViewActivity(FragmentActivity activity, int layoutResId, int webViewResId) {
        super(activity);
        this.layoutResId = layoutResId;
        this.webViewResId = webViewResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WidgetUtils.clearFullscreenFlag(activity);
        // This is loaded before any page can navigate, so shouldOverrideUrlLoading has the list
        // when the first link is followed.
        whiteList = new AccountCacheStore(activity, intent.getGameId()).getConfigStore().getAccountData().jumpWhiteList;

        // The layout must be set before findViewById, or the lookup finds no web view to cast.
        activity.setContentView(layoutResId);
        webView = (WebViewEx) activity.findViewById(webViewResId);

        // 绑定WebViewEx
        webView.regist(activity, new Config(
                ActivityUtil.toOrientation(intent.getConfig().mScreenOrientation) == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                "a3.30.0",
                AppConfig.debugMode,
                AppConfig.tvMode.booleanValue() ? "tv" : "games")
                .enableUploadFile(1080).setWhiteList(
                        new AccountCacheStore(activity, intent.getGameId()).getConfigStore().getAccountData().jsWhiteList
                ), this);

        // The app cache goes in a folder named after this class's package, under the app's cache
        // dir, capped at 16 * 1024 * 1024 = 16777216 bytes.
        File dir = new File(activity.getApplicationContext().getCacheDir(), this.getClass().getPackage().getName());
        webView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024);
        webView.getSettings().setAppCachePath(dir.getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);

        // With multiple windows on, a page's request for a new window is routed to onCreateWindow
        // instead of being ignored.
        webView.getSettings().setSupportMultipleWindows(true);

        // 兼容https/http的跨域访问问题
        webView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A download URL is passed to WidgetUtils.openUrl. On cancel the web view steps back one
        // page when it has history, leaving the page that started the download.
        webView.setDownloadListener(new DownloadHandler(activity, new DownloadHandler.DownloadCallback() {
            @Override
            public void download(String url) {
                WidgetUtils.openUrl(activity, url);
            }

            @Override
            public void cancel() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }));

        //提示升级WebView
        if (Request.needsUpgrade()) {
            // Shown only when Request reports that the WebView needs an upgrade. An upgrade button
            // is offered when one is possible, otherwise a plain notice. The cancel and ok
            // listeners take no action.
            if (Request.canUpgrade(activity)) {
                new com.netease.mpay.widget.AlertDialogBuilder(activity).showDialog(
                        activity.getString(R.string.netease_mpay__webview_need_upgrade),
                        activity.getString(R.string.netease_mpay__upgrade),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Request.openUpgrade(activity);
                            }
                        }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        }, false);
            } else {
                new com.netease.mpay.widget.AlertDialogBuilder(activity).showAlert(activity.getString(R.string.netease_mpay__webview_need_upgrade), activity.getString(R.string.netease_mpay__ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        }
    }

    /**
     * Hook that receives the mapped code from onPayFinished: 0, 1 or 2 for page results 1, 2 or 3.
     */
    public void onPayResult(int result) {
    }

    public void onPayConfirm() {
    }

    public void onPayRedirectPurchase() {
    }

    public void onPayRedirectAccount() {
    }

    public void onPayRedirectLogin() {
    }

    @Override
    public void jumpToMobileChangePage() {
    }

    @Override
    public void onVerifyRelatedMobile() {
    }

    @Override
    public void onMobileBindRelatedAccount(String token) {
    }

    @Override
    public void onVerifyRelatedMobile(String token) {
    }

    @Override
    public void onRealnameVerify(String param) {

    }

    @Override
    public boolean isLandscape() {
        closeWindow();
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void saveImage(String base64) {
        new com.netease.mpay.login2.ImageSaver(activity, intent.getGameId(), intent.getUserType(), intent.getConfig(), new com.netease.mpay.login2.ImageSaver.Callback() {
            @Override
            public void onSuccess() {
                toast(activity.getString(R.string.netease_mpay__save_photo_album_done));
            }

            @Override
            public void onFailure() {
                toast(activity.getString(R.string.netease_mpay__save_photo_album_fail));
            }
        }
        ).setImageData(base64).execute();
    }

    @Override
    public void saveToClipboard(String text) {
        com.netease.mpay.widget.ClipboardUtils.copy(activity, text);
        toast(activity.getString(R.string.netease_mpay__save_to_clipboard_done));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Gives the requested window a fresh WebView through the WebViewTransport carried in
     * resultMsg.obj, then sends the message back. If obj is missing or of another type, the error
     * is logged and false is returned, so no window opens.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            WebView newWebView = new WebView(view.getContext());
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        } catch (NullPointerException | ClassCastException e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    @Override
    public void applyWindowFlags() {
    }

    @Override
    public void closeWindow() {
    }

    @Override
    public void changeNavigationTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setBackButton(boolean isShow) {
        // 默认没有回退Button
    }

    @Override
    final public void onReady() {

    }

    @Override
    final public void onQrcodeLogin(String code, String extra) {
    }

    @Override
    final public void onUrsMobileLogin(String param) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (TextUtils.equals(view.getUrl(),
                "file:///android_asset/netease_mpay/loading.html")
                || (TextUtils.isEmpty(title) || title.startsWith("http"))) {
            //不显示网络连接的时候默认值
            changeNavigationTitle("");
        } else {
            changeNavigationTitle(title);
        }
    }

    @Override
    public void onReceivedError(WebView webview, int code, String description, String failingUrl) {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onUserLogin(String acctId) {

    }

    @Override
    final public void onUserLogout() {

    }

    /**
     * Parses the raw token first. The stored account is updated only when one exists for the
     * intent's user type and the parsed token is non-empty; otherwise nothing is saved.
     */
    @Override
    public void onTokenRefresh(String yuanbao) {
        yuanbao = RequestFields.parseToken(yuanbao);
        AccountCacheStore.AccountTable store = new AccountCacheStore(activity, intent.getGameId()).getAccountStore();
        Account user = store.getAccount(intent.getUserType());
        if (user == null || TextUtils.isEmpty(yuanbao)) {
            return;
        }
        user.token = yuanbao;
        store.saveAccount(user, intent.getUserType(), true);
    }

    /**
     * The page's codes are shifted down by one: 1→0, 2→1, 3→2. Any other value is logged and
     * dropped.
     */
    @Override
    final public void onPayFinished(int result) {
        Logger.log("WebViewJs: onPayFinished - " + result);
        if (result == 1) {
            onPayResult(0);
        } else if (result == 2) {
            onPayResult(1);
        } else if (result == 3) {
            onPayResult(2);
        }
    }

    @Override
    final public void onPayRedirect(int result) {
        // Page codes map to hooks: 1 confirm, 2 close window, 3 purchase, 4 account, 5 login. Any
        // other code does nothing.
        switch (result) {
            case 5:
                onPayRedirectLogin();
                break;
            case 4:
                onPayRedirectAccount();
                break;
            case 3:
                onPayRedirectPurchase();
                break;
            case 2:
                closeWindow();
                break;
            case 1:
                onPayConfirm();
                break;
        }

    }

    @Override
    public void onVerifyFailure(String token) {

    }

    @Override
    public void onVerify(String token) {
    }

    @Override
    public void onMobileChanged(String taken) {
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The web request is converted to the library's http Request. If conversion gives null,
        // null is returned and the WebView loads the resource normally; otherwise the response
        // comes from the shared HTTP transport.
        com.netease.mpay.widget.http.Request httpDnsRequest = com.netease.mpay.widget.http.Request
                .fromWebRequest(request);
        if (httpDnsRequest != null) {
            return com.netease.mpay.widget.http.HttpTransportHolder.getHttpTransport().buildWebResponse(httpDnsRequest);
        } else {
            return null;
        }
    }

    @TargetApi(24)
    @Override
    final public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URI becomes "", and an empty URL returns false so the WebView keeps
        // handling the load. A present URL goes to the String overload, so both paths share one
        // rule.
        String url;
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        } else {
            url = "";
        }
        return TextUtils.isEmpty(url) ? false : shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("shouldOverrideUrlLoading: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // URLs matching a configured prefix are handed to the system instead of the WebView
        for (String prefix : whiteList) {
            if (url.startsWith(prefix)) {
                Logger.log("jump to " + prefix);
                return WidgetUtils.openUrl(activity, url);
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Teardown order: take the view out of its parent, clear its children, destroy it, then
        // null the field, so a second call skips the block.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
