/*
 * Hosts web pages in an Android WebView and wires them to native code through a script bridge. The
 * constructor applies settings and installs the two client classes. These clients pass page start,
 * finish, error, title and URL routing events to delegateHub, whose listeners are added through
 * setDelegate. Native-to-page messages go out through evaluateJs, fed by the callBridge methods
 * with a window.NCGJsBridge call whose string arguments are escaped into single-quoted literals;
 * page-to-native messages arrive as alert() text handed to dispatchJsonCall. progressState and
 * pendingPage are shared by both clients and invalidate, so the injected text runs once per page
 * start and page-finished is reported only when content has height. release detaches the view and
 * posts destroy to the app main handler.
 */
package app.web.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import e.a.a.a.plugin.ServiceRegistry;
import app.http.cache.RuntimeEnv;
import app.ui.contract.CaptchaService;
import app.ui.contract.KeyInfo;
import app.ui.dialog.DialogFactory;
import app.utils.DeviceInfo2;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

import java.util.Locale;

/**
 * WebView with cloud game bridge.
 */
public final class BridgeWebView extends WebView {
    /**
     * Set true by each onPageStarted and cleared by whichever comes first, onProgressChanged above
     * 25 or onPageFinished, so delegateHub's decoded text is evaluated at most once per page
     * start.
     */
    public final ProgressState progressState = new ProgressState();
    /**
     * Holds a page-finished event that arrived while content height was still zero; invalidate
     * replays it once the height becomes positive.
     */
    public final PendingPage pendingPage = new PendingPage();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the page's file-chooser callback from onShowFileChooser until
     * onStoragePermissionResult answers or clears it; after a granted result starts the picker it
     * stays set.
     */
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Fan-out target for the client callbacks; setDelegate adds listeners to its list.
     */
    public MultiWebViewListener delegateHub;
    public final UrlList bridgeHost = new UrlList();
    // on the Meizu M2 E with Android 6.0 scripts run through evaluateJavascript instead of loadUrl
    public final boolean isMeizuM2E = Build.VERSION.SDK_INT == Build.VERSION_CODES.M &&
            "M2 E".equalsIgnoreCase(Build.MODEL) &&
            "M2E".equalsIgnoreCase(Build.DEVICE) &&
            "Meizu".equalsIgnoreCase(Build.MANUFACTURER);

    /**
     * Settings are applied before the clients are installed, and third-party cookies are accepted
     * for this view through the process-wide CookieManager.
     */
    public BridgeWebView(Context context) {
        super(context);
        this.delegateHub = new MultiWebViewListener();
        initWebViewSettings();
        setWebChromeClient(new BridgeChromeClient());
        setWebViewClient(new BridgeViewClient());
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Enables script, DOM storage, wide viewport with overview mode and script-opened windows, and
     * ends with setSupportZoom(false) after the built-in zoom controls were switched on.
     */
    private void initWebViewSettings() {
        final WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(true);
        s.setDomStorageEnabled(true);
        s.setDisplayZoomControls(false);
        s.setAllowContentAccess(true);
        s.setAllowFileAccess(true);
        s.setAppCacheEnabled(true);
        // The cache directory is used as the app cache path only when a context exists; otherwise
        // the path keeps its default.
        if (getContext() != null) {
            s.setAppCachePath(getContext().getCacheDir().toString());
        }
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The stock user agent is passed through DeviceInfo2.buildUserAgent and the result
        // replaces it, so pages see the extended string.
        String ua = s.getUserAgentString();
        ua = DeviceInfo2.buildUserAgent(ua);
        s.setUserAgentString(ua);
        s.setSupportZoom(false);
    }

    /** Whether the address is on the configured h5 host (same scheme and host), where the app's own pages are. */
    public static boolean isH5Page(String url) {
        // Host and scheme are compared case-insensitively while port and path are ignored, so a
        // host that differs only in letter case still matches; a configured home without host or
        // scheme gives false.
        Uri home = Uri.parse(RuntimeEnv.config.h5Url);
        Uri target = Uri.parse(url);
        return home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getScheme() != null && home.getScheme().equalsIgnoreCase(target.getScheme());
    }

    @Override
    public final void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public final void addJavascriptInterface(Object interfaceObj, String name) {
        super.addJavascriptInterface(interfaceObj, name);
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        // Each redraw checks for a finish event parked by BridgeViewClient.onPageFinished and
        // replays it to delegateHub once content height is positive, then clears the flag and URL
        // so it fires only once.
        PendingPage pp = this.pendingPage;
        if (pp != null) {
            if (pp.pending && getContentHeight() > 0) {
                delegateHub.onPageFinished(this, pp.pendingUrl);
                pp.pending = false;
                pp.pendingUrl = "";
            }
        }
    }

    /**
     * Routes file-chooser, progress, title, console, alert and media-permission callbacks from the
     * engine into the bridge and delegateHub.
     */
    public final class BridgeChromeClient extends WebChromeClient {

        /**
         * A denied result toasts and hands back an empty array; a granted result launches the
         * image picker with request code 10000. The empty array is also sent if starting the
         * picker throws, for example when the context is not an Activity.
         */
        public void onStoragePermissionResult(KeyInfo result) {
            if (!result.isGranted()) {
                ToastUtils.showToast(R.string.common_read_image_no_permission);
                if (BridgeWebView.this.filePathCallback != null) {
                    BridgeWebView.this.filePathCallback.onReceiveValue(new Uri[0]);
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    Activity activity = (Activity) BridgeWebView.this.getContext();
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, 10000);
                    return;
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                    if (BridgeWebView.this.filePathCallback != null) {
                        BridgeWebView.this.filePathCallback.onReceiveValue(new Uri[0]);
                    }
                }
            }
            // Reached on denial or picker failure only; the granted path returns early.
            BridgeWebView.this.filePathCallback = null;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored before the request so the result handler can reach it;
            // returning true tells the engine the chooser is handled here.
            BridgeWebView.this.filePathCallback = filePathCallback;

            // The second argument shows an OK/Cancel dialog that resolves or rejects the request;
            // the outcome arrives in onStoragePermissionResult.
            ServiceRegistry.getService(CaptchaService.class).requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    (callback) -> {
                        // willRequest
                        Activity activity = (Activity) getContext();
                        DialogFactory.INSTANCE.createOkCancelDialog(
                                activity,
                                R.string.common_permission_read_storage_title,
                                R.string.common_permission_read_storage_request_tip,
                                (dialog_self) -> callback.resolve(true),
                                (dialog_self) -> callback.reject(null)
                        ).show();
                    },
                    this::onStoragePermissionResult,
                    ViewUtils.getActivity(webView.getContext())
            );
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (view != null) {
                // Progress above 25 runs the injection early instead of waiting for
                // onPageFinished; clearing the flag first makes whichever path comes first the
                // only run.
                if (progress > 25 && progressState.needsProgress) {
                    progressState.needsProgress = false;
                    evaluateJs(delegateHub.getDecodedText());
                }
                super.onProgressChanged(view, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            delegateHub.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            // Page console output goes to the app log, and returning true marks the message as
            // handled.
            XLogFileUtil.logInfoObjects("WebViewEx", "H5", message.message(), message.sourceId(), message.lineNumber());
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once and true is returned, so no native dialog blocks the
            // page; the text is then treated as bridge traffic.
            result.confirm();
            // Only the app's own pages (the configured h5 host) drive the bridge; another page's alert is shown.
            if ("resume".equals(message)) return true;
            boolean own = isH5Page(url);
            // Dispatch is posted to the view's message queue; a message from another host, or one
            // dispatchJsonCall returns false for, falls back to a toast of the raw text.
            post(() -> {
                if (!own || !delegateHubOf(BridgeWebView.this).dispatchJsonCall(message)) {
                    ToastUtils.showToast(message);
                }
            });
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Without an Activity context the request is left untouched.
            if (!(getContext() instanceof Activity)) return;
            // Camera and microphone go only to the app's own pages (the configured h5 host).
            ((Activity) getContext()).runOnUiThread(() -> {
                if (isH5Page(String.valueOf(request.getOrigin()))) {
                    // Grants every resource the page requested.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            });
        }
    }

    /**
     * Decides which navigations leave the WebView and relays page lifecycle and errors to
     * delegateHub.
     */
    public final class BridgeViewClient extends WebViewClient {
        /**
         * Hands the URL to an Activity that handles ACTION_VIEW; empty URLs and a finishing
         * Activity are ignored, and a missing handler only prints the stack trace.
         */
        public final void openExternalUrl(String url) {
            if (!(getContext() instanceof Activity)) return;
            Activity activity = (Activity) getContext();
            if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
                return;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view.getContext() == null) {
                return false;
            }
            // The two payment-app schemes and sms are launched by intent and consumed; a failure
            // logs and, for the payment schemes, toasts an install prompt.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                    ToastUtils.showToast(R.string.common_please_install_wechat);
                }
                return true;
            }
            if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                    ToastUtils.showToast(R.string.common_please_install_alipay);
                }
                return true;
            }
            if (url.startsWith("sms:")) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.parse(url));
                    view.getContext().startActivity(sendIntent);
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                }
                return true;
            }
            // Order matters: blocked URLs go to an external app first, then URLs delegateHub
            // swallows outright, then listener overrides; only when all decline does the default
            // handling run.
            if (delegateHub.isBlockedUrl(url)) {
                openExternalUrl(url);
                return true;
            }
            if (delegateHub.shouldInterceptUrl(url)) {
                return true;
            }
            if (delegateHub.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PendingPage pp = pendingPage;
            if (pp != null) {
                // Finish is reported now only if the page has laid out content; a zero-height page
                // is parked in pendingPage for invalidate to report later.
                if (BridgeWebView.this.getContentHeight() > 0) {
                    delegateHub.onPageFinished(BridgeWebView.this, url);
                    pp.pending = false;
                } else {
                    pp.pending = true;
                    pp.pendingUrl = url;
                }
            }
            // Fallback injection for loads that finished without progress ever passing 25.
            if (progressState.needsProgress) {
                progressState.needsProgress = false;
                evaluateJs(delegateHub.getDecodedText());
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Rearms the one-time injection for this navigation before the blocked-URL check, so
            // it is set even for a load that is then stopped.
            progressState.needsProgress = true;
            // A blocked start is stopped and opened externally, and listeners are not told about
            // it.
            if (delegateHub.isBlockedUrl(url)) {
                // stop loading
                view.stopLoading();
                // open external url
                openExternalUrl(url);
                return;
            }
            delegateHub.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String url = request.getUrl().toString();
            // Below API 23 the code and description stay at -1 and empty while the request URL is
            // still reported.
            int errorCode = -1;
            String description = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorCode = error.getErrorCode();
                description = String.valueOf(error.getDescription());
            }
            delegateHub.onReceivedError(view, errorCode, description, url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Both error overloads feed the same delegateHub method, so listeners see one shape.
            delegateHub.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Form resubmission is accepted without asking the user.
            resend.sendToTarget();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error is logged and the load is cancelled.
            XLogFileUtil.logError("WebViewUtils", "ssl error: " + error);
            handler.cancel();
        }
    }

    public static MultiWebViewListener delegateHubOf(BridgeWebView wv) {
        return wv.delegateHub;
    }

    // ---------- Lifecycle ----------
    public final Runnable resumeRunnable = () -> {
        // Alerts "resume" into the page; onJsAlert confirms it and stops there.
        evaluateJs("alert('resume')");
    };

    @Override
    public final void onResume() {
        // Takes focus and schedules resumeRunnable 500 ms out; release removes it if the view is
        // torn down first.
        requestFocus();
        postDelayed(resumeRunnable, 500L);
    }

    public final void release() {
        // Cancelling the pending resume alert first keeps it from running on a view being torn
        // down.
        removeCallbacks(resumeRunnable);
        {
            // The page is blanked and the view detached from its parent before destroy, which is
            // posted to the main handler so it runs after the current call returns.
            super.loadUrl("about:blank");
            final ViewParent p = getParent();
            if (p instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) p;
                vp.removeView(BridgeWebView.this);
            }
            removeAllViewsInLayout();
            CGApp.getMainHandler().post(this::destroy);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    public static final class ProgressState {
        public boolean needsProgress = true;
    }

    /**
     * pendingUrl returns to an empty string after each replay in invalidate.
     */
    public class PendingPage {
        public boolean pending = false;
        public String pendingUrl = "";
    }

    // ---------- Message Channel ----------
    public final void evaluateJs(String js) {
        // Scripts are dropped without notice while the Activity is finishing or the view is not
        // attached to a window.
        if (getContext() instanceof Activity) {
            Activity a = (Activity) getContext();
            if (a.isFinishing()) return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        final boolean meizu = isMeizuM2E;
        // The javascript: prefix is added on both paths; only the selected device model uses
        // evaluateJavascript.
        String url = "javascript:" + js;
        if (meizu) {
            super.evaluateJavascript(url, null);
        } else {
            super.loadUrl(url);
        }
    }

    public void callBridge(String cmd, String data) {
        // cmd is inserted raw as the method name while data is escaped; for example cmd onMsg with
        // data it's yields window.NCGJsBridge.onMsg('it\'s').
        String js = String.format(Locale.US, "window.NCGJsBridge.%s('%s')", cmd, escapeJs(data));
        evaluateJs(js);
    }

    /**
     * Each character is mapped once, so a backslash is doubled before any escape is added after
     * it; newlines and the two Unicode line separators would otherwise end the literal. A null
     * input returns null, which String.format prints as null inside the quotes.
     */
    private static String escapeJs(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void callBridgeWithTwo(String cmd, String actionId, String data) {
        // Both strings are escaped separately and passed as two quoted arguments, in actionId then
        // data order.
        String js = String.format(Locale.US, "window.NCGJsBridge.%s('%s','%s')", cmd, escapeJs(actionId), escapeJs(data));
        evaluateJs(js);
    }

    public void callBridgeWithLong(String cmd, long timeMs, String data) {
        // timeMs is formatted with %d under Locale.US so its digits stay ASCII, and reaches the
        // page as a quoted string, for example 1500 becomes '1500'.
        String js = String.format(Locale.US, "window.NCGJsBridge.%s('%d','%s')", cmd, timeMs, escapeJs(data));
        evaluateJs(js);
    }

    public void callBridgeWithThree(String cmd, String streamType, String content1, String content2) {
        // All three strings are escaped and passed as quoted arguments in the order given.
        String js = String.format(
                Locale.US, "window.NCGJsBridge.%s('%s','%s','%s')", cmd, escapeJs(streamType), escapeJs(content1), escapeJs(content2));
        evaluateJs(js);
    }

    public final void setDelegate(WebViewCallback callback) {
        // Adds the callback to delegateHub's listener list, where it receives the events the
        // clients forward.
        this.delegateHub.listeners.add(callback);
    }
}
