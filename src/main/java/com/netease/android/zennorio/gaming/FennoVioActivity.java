/*
 * Hosts a payment web page in a WebView and hands WeChat and Alipay scheme links to the installed
 * pay apps, then reports completion through a static callback. start() stores the callback in
 * sPendingCallback and launches the activity. onCreate moves it into sActiveCallback, lays an
 * invisible PayWebView under a centered loading view, and loads the page through onNewIntent. When
 * a page finishes loading, a pending replaceUrl is opened once through JavaScript. The active
 * callback fires when a pay app returns with request code 1, on back press, or on destroy if it is
 * still set.
 */
package com.netease.android.zennorio.gaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;
import app.webrtc.camera.ViewUtils;
import app.base.ui.BaseActionBarActivity;

import common.util.ToastUtils;

/**
 * 支持微信支付宝
 */
public class FennoVioActivity extends BaseActionBarActivity {

    /**
     * Extra key for the page to load; onNewIntent falls back to the default site when it is
     * missing or empty.
     */
    private static final String EXTRA_URL = "url";
    /**
     * Extra key for the URL that onPageFinished opens once after the first page finishes.
     */
    private static final String EXTRA_REPLACE_URL = "replaceUrl";

    /**
     * Returning false from onJsAlert leaves alerts to the WebView's default handling, and
     * onReceivedTitle ignores page titles so the activity title is never changed by the page.
     */
    public static final class ChromeClient extends WebChromeClient {
        // 处理js弹窗
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    public static class PayWebView extends WebView {

        public final class PayWebViewClient
                extends WebViewClient {

            /**
             * Last URL passed to shouldOverrideUrlLoading; reportError shows a toast only for
             * errors on this URL, so failures of other requests are only logged.
             */
            public String currentUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared right after use because navigating to replaceUrl triggers another
                // onPageFinished, which would otherwise load it again in a loop.
                if (!TextUtils.isEmpty(replaceUrl)) {
                    PayWebView.this.loadUrl("javascript:window.location.href='"
                            + replaceUrl + "'");
                    replaceUrl = null;
                }
            }

            @Override
            public final void onReceivedError(
                    WebView view,
                    int errorCode,
                    String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportError(errorCode, description, failingUrl);
            }

            @Override
            public final void onReceivedError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
                String url = request.getUrl().toString();
                // Below API 23 the WebResourceError getters are not called, so the report carries
                // -1 and an empty description.
                int errorCode = -1;
                String description = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = error.getErrorCode();
                    description = String.valueOf(error.getDescription());
                }

                reportError(errorCode, description, url);
            }

            public final void reportError(
                    int code,
                    String description,
                    String url) {
                XLogFileUtil.logErrorObjects("FennoVioActivity", code, description, url);

                // 报错
                if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
                    ToastUtils.showToast(CGApp.getApplication().getString(R.string.gaming_unknown_error) + ":" + description);
                }
            }

            @Override
            public void onReceivedSslError(
                    WebView view,
                    SslErrorHandler handler,
                    SslError error) {
                XLogFileUtil.logError("WebViewUtils", "ssl error: " + error);
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                final Context context = view.getContext();
                // Recorded before the context check, so reportError can match errors for this URL
                // even when the method returns false.
                currentUrl = url;
                if (context == null) {
                    return false;
                }
                // The cast assumes the view was built with an Activity context, as onCreate does;
                // request code 1 is what onActivityResult waits for. Returning true keeps the
                // WebView from trying to load the scheme itself, even when launching fails.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ((Activity) context).startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        XLogFileUtil.logError("FennoVioActivity", "start pay app failed: " + e);
                        ToastUtils.showToast(CGApp.getApplication().getString(R.string.gaming_unknown_error));
                    }
                    return true;
                } else if (url.startsWith("alipays://platformapi/startApp?")) {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ((Activity) context).startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        XLogFileUtil.logError("FennoVioActivity", "start pay app failed: " + e);
                        ToastUtils.showToast(CGApp.getApplication().getString(R.string.gaming_unknown_error));
                    }
                    return true;
                }

                // Every other URL returns false, so the WebView loads it normally.
                return false;
            }
        }

        /**
         * Set by onNewIntent from the replaceUrl extra before loadUrl, so the following
         * onPageFinished sees it.
         */
        public String replaceUrl;

        public PayWebView(Context context) {
            super(context);

            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);    // 启用js脚本
            settings.setUseWideViewPort(true);
            // 将图片调整到适应webview的大小
            settings.setLoadWithOverviewMode(true);

            settings.setBuiltInZoomControls(true);
            // 设置内置的缩放控件,启用缩放功能
            settings.setDomStorageEnabled(true);  // 打开本地DOM存储

            settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
            settings.setAllowContentAccess(true);   // 是否可访问Content Provider的资源
            settings.setAllowFileAccess(true);      // 是否允许访问文件

            settings.setAppCacheEnabled(true);      // 启用应用缓存
            settings.setAppCachePath(getContext().getCacheDir().toString());  // 设置缓存路径
            settings.setJavaScriptCanOpenWindowsAutomatically(true);          // 支持通过JS打开新窗口

            settings.setDefaultTextEncodingName("utf-8");                     // 设置编码格式

            // 允许第三方Cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

            // 支持插件
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

            //设置缩放功能
            settings.setSupportZoom(false);

            setWebChromeClient(new ChromeClient());
            setWebViewClient(new PayWebViewClient());
            // Created invisible, so the loading view added above it in onCreate is what the user
            // sees.
            setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Null before onCreate and after onDestroy; onNewIntent checks it for that reason.
     */
    public PayWebView mPayWebView;

    public interface PayCallback {

        void onFinish();
    }

    /**
     * Hand-off slot: start() fills it and the next onCreate moves it into sActiveCallback, so only
     * one pending payment callback is kept at a time.
     */
    public static PayCallback sPendingCallback;
    /**
     * Callback for the running page; onActivityResult and onBackPressed call it and clear it,
     * which keeps onDestroy from calling it a second time.
     */
    public static PayCallback sActiveCallback;

    @Override
    public void onDestroy() {
        // Local copy so the delayed lambda still holds the view after mPayWebView is set to null
        // below.
        PayWebView payWebView = mPayWebView;
        if (payWebView != null) {
            // Loads a blank page and detaches the view first, then destroys it 50 ms later on the
            // main handler.
            payWebView.loadUrl("about:blank");
            ViewParent parent = payWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(payWebView);
            }
            payWebView.removeAllViewsInLayout();
            CGApp.getMainHandler().postDelayed(() -> payWebView.destroy(), 50);
        }
        mPayWebView = null;
        // Not cleared here, so it runs only when the page closed without onActivityResult or
        // onBackPressed clearing it.
        if (sActiveCallback != null) {
            sActiveCallback.onFinish();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Default page used when the intent is null or has no usable url extra.
        String url = "https://www.cloudplay.example";
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            if (mPayWebView != null) {
                // replaceUrl is taken from the intent even when null, which drops any value left
                // from an earlier intent.
                mPayWebView.replaceUrl = intent.getStringExtra(EXTRA_REPLACE_URL);
            }
            if (url == null || TextUtils.isEmpty(url)) {
                url = "https://www.cloudplay.example";
            }
        }
        if (mPayWebView != null) {
            mPayWebView.loadUrl(url);
        }
    }

    public static void start(Activity activity, String url, String replaceUrl, PayCallback callback) {
        Intent intent = new Intent(activity, FennoVioActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_REPLACE_URL, replaceUrl);
        activity.startActivity(intent);
        // Assigned after startActivity, which still works because the new activity's onCreate runs
        // later on the main thread, after this method returns.
        sPendingCallback = callback;
    }

    /**
     * 支付应用返回后通知回调并关闭页面
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when launching the WeChat or Alipay app, so the page
        // closes once the pay app returns, whatever its result code.
        if (requestCode == 1) {
            if (sActiveCallback != null) {
                sActiveCallback.onFinish();
                sActiveCallback = null;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the callback is then called and cleared
        // so onDestroy does not repeat it.
        super.onBackPressed();
        if (sActiveCallback != null) {
            sActiveCallback.onFinish();
            sActiveCallback = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Claims the callback stored by start() and empties the pending slot so a later launch
        // cannot reuse it.
        sActiveCallback = sPendingCallback;
        sPendingCallback = null;
        FrameLayout layout = new FrameLayout(this);
        mPayWebView = new PayWebView(this);
        layout.addView(mPayWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View loadingView = LayoutInflater.from(this).inflate(R.layout.common_dialog_loading_layout, layout, false);
        // The loading view is a 108 dp square centered over the full-size WebView.
        int confirmSize = ViewUtils.dpToPx(108);
        layout.addView(loadingView, new FrameLayout.LayoutParams(confirmSize, confirmSize, Gravity.CENTER));
        setContentView(layout);

        // The first intent goes through onNewIntent so both launch paths share the URL and
        // replaceUrl handling.
        onNewIntent(getIntent());
    }
}
