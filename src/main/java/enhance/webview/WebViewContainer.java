/*
 * Overlay layout that hosts a WebView together with progress and error views. The constructor
 * inflates the layout and configures the WebView: JavaScript, DOM storage, file and content
 * access, app cache, third-party cookies and a user-agent suffix. It also sets up tap handling
 * that hides the keyboard or the overlay. PageClient keeps loading and error flags from page
 * callbacks and applies them through updateVisibility, which also shows the overlay. onLayout
 * switches the side padding between two dp values by shape, and loadHtml loads inline HTML under a
 * configured base URL.
 */
package enhance.webview;

import android.content.Context;
import common.util.ToastUtils;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.netease.android.cloudgame.enhance.R;

import app.xlog.XLogFileUtil;
import app.http.cache.RuntimeEnv;


public final class WebViewContainer extends RelativeLayout {
    /**
     * Tracks the last shape applied by setOrientation; it starts false to match the horizontal
     * padding set in the constructor.
     */
    public boolean vertical = false;
    public int horizontalPadding;
    public int verticalPadding;

    public WebView webView;
    public View progressView;
    public View errorView;

    public String url;


    public WebViewContainer(Context context) {
        super(context, null, 0);
        setBackgroundColor(0x99000000);
        // Paddings are 128 and 24 dp converted with the system density; at density 3 they come to
        // 384 and 72 pixels.
        horizontalPadding = (int) (Resources.getSystem().getDisplayMetrics().density * 128);
        verticalPadding = (int) (Resources.getSystem().getDisplayMetrics().density * 24);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        LayoutInflater.from(context).inflate(R.layout.enhance_webview_view_layout, this);

        webView = findViewById(R.id.enhance_webview_layout_webview);
        progressView = findViewById(R.id.enhance_webview_layout_progress);
        errorView = findViewById(R.id.enhance_webview_layout_error_layout);

        // Reload acts only on a non-empty url; loadHtml clears url, so after inline HTML the
        // button does nothing.
        findViewById(R.id.enhance_webview_layout_error_reload).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        });

        // 配置webView
        if (webView != null) {
            WebSettings s = webView.getSettings();
            //设置是否支持ＪＳ //默认不打开js
            s.setJavaScriptEnabled(true);

            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);

            //其中有3个接口，分别是setBuiltInZoomControls()，getBuiltInZoomControls()，setDisplayZoomControls()；
            s.setBuiltInZoomControls(true);

            s.setDomStorageEnabled(true);
            s.setDisplayZoomControls(false);

            //是否允许访问文件
            s.setAllowContentAccess(true);
            s.setAllowFileAccess(true);
            // 启用app cache
            s.setAppCacheEnabled(true);
            s.setAppCachePath(context.getCacheDir().toString());
            // 自动打开windows
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置编码格式
            s.setDefaultTextEncodingName("utf-8");

            CookieManager cookieManager = CookieManager.getInstance();
            //是否支持第三方cookie
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            //设置让页面支持插件。例如，如果页面包含支持Flash的对象，页面就支持Flash
            s.setPluginState(WebSettings.PluginState.ON_DEMAND);

            //是否支持缩放模式
            s.setSupportZoom(false);
            // 自定义UA
            s.setUserAgentString(s.getUserAgentString() + " NCGRuntime");

            // PageClient drives the progress and error views; WebChromeHandler turns alerts into
            // toasts.
            webView.setWebChromeClient(new WebChromeHandler());
            webView.setWebViewClient(new PageClient());
        }

        // A tap on the surrounding area first dismisses a focused child's keyboard; the whole
        // container hides only when no keyboard was hidden or no child had focus.
        setOnClickListener(v -> {
            View view = getFocusedChild();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
                if (hidden) {
                    return;
                }
            }
            v.setVisibility(GONE);
        });
        webView.setOnClickListener(v -> {
            // 消费点击事件，不触发外层的关闭
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Counts as vertical when narrower than tall, for example 1080 by 1920 pixels.
        boolean v = (r - l) < (b - t);
        setOrientation(v);
    }

    public final void setOrientation(boolean v) {
        // Returning early avoids resetting the padding on every layout pass.
        if (vertical == v) {
            return;
        }
        vertical = v;
        // Top and bottom always keep verticalPadding; left and right use verticalPadding when
        // vertical and horizontalPadding otherwise, so at density 3 the sides shrink from 384 to
        // 72 pixels in portrait.
        int h = vertical ? verticalPadding : horizontalPadding;
        int verticalPadding1 = verticalPadding;
        int v1 = vertical ? verticalPadding : horizontalPadding;
        int verticalPadding2 = verticalPadding;
        setPadding(h, verticalPadding1, v1, verticalPadding2);
    }

    public final class PageClient extends WebViewClient {
        /**
         * Both flags are reset in onPageStarted and read by updateVisibility.
         */
        public boolean hasError;
        public boolean loading;
        /**
         * The last URL seen by shouldOverrideUrlLoading; errors for any other URL, such as
         * subresources, are ignored.
         */
        public String failingUrl;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            XLogFileUtil.logError("WebViewUtils", "ssl error: " + error);
            // 证书有问题时拒绝加载
            handler.cancel();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Reposted form data is sent again without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading = false;
            updateVisibility();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page starts clean: the error view hides and the progress view shows.
            hasError = false;
            loading = true;
            updateVisibility();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only an error for the URL last recorded in shouldOverrideUrlLoading shows the error
            // view.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(this.failingUrl)) {
                hasError = true;
                updateVisibility();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String failingUrl = request.getUrl().toString();
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(this.failingUrl)) {
                hasError = true;
                updateVisibility();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = view.getContext();
            // Recorded before the context check, so error matching works even when no context is
            // available.
            failingUrl = url;
            if (context == null) {
                return false;
            }
            // Payment-scheme URLs go to an external app through ACTION_VIEW. A failed start, such
            // as no app for the scheme, is ignored, and the URL is still consumed so the WebView
            // never loads it.
            if (url.startsWith("weixin://wap/pay?")) { // 微信支付
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp?")) { // 支付宝
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            // Any other URL is loaded by the WebView itself.
            return false;
        }

        public final void updateVisibility() {
            // Does nothing unless both views were found in the layout.
            if (progressView == null || errorView == null) {
                return;
            }
            progressView.setVisibility(loading ? VISIBLE : GONE);
            errorView.setVisibility(hasError ? VISIBLE : GONE);
            // A page start, a page finish or a matching error also makes a hidden container
            // visible again.
            setVisibility(VISIBLE);
        }
    }


    public static final class WebChromeHandler extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed immediately so page scripts never block; the message is shown
            // through ToastUtils.showToast instead of a dialog.
            result.confirm();

            final Context context = view.getContext();
            // The toast is shown only when the WebView has a context.
            if (context != null) {
                ToastUtils.showToast(message);
            }
            return true;
        }

    }

    public final void loadHtml(String content) {
        url = "";

        // Relative links and scripts in the HTML resolve against the configured H5 URL with a seq
        // query added.
        String baseUrl = RuntimeEnv.config.h5Url + "?seq=100";
        webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
    }
}
