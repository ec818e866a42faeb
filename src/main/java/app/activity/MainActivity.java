/*
 * Shows the app's h5 start page in a full-screen NWebView, sends game page URLs to GameActivity,
 * and ties the web view to the activity lifecycle. onCreate builds the view, picks the start URL,
 * installs handleGameUrl as the URL filter, reports an openapp event and registers on the global
 * event bus; onDestroy releases the view and unregisters. The lifecycle, back, result and
 * new-intent callbacks all go through the webView field, which stays null when the view could not
 * be built, so they check it first. Bus subscriptions reopen the activity on logout and message
 * the page on login.
 */
package app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloud.push.data.ResponseCancellationByOtherEndpoint;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.GameActivity;
import com.netease.android.cloudgame.web.NWebView;
import com.netease.dhxy1.cloudgame.R;

import app.base.ui.BaseActionBarActivity;
import app.gaming.coins.H5Login;
import app.core2.UpgradeManager;
import app.http.cache.RuntimeEnv;
import app.report.Reporter;
import app.report.ReporterImpl;
import app.web.bridge.BridgeWebView;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

@Deprecated
public class MainActivity extends BaseActionBarActivity {
    /**
     * Null until onCreate builds it, null for good when building failed, and null again after
     * onDestroy.
     */
    public NWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunched from the launcher while the task already exists: keep the existing instance.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a plain launcher start (MAIN action with LAUNCHER category) is dropped; other
            // intents reaching a non-root instance still build the page.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // If building the view throws, the activity shows only a white text message with the
        // exception text, or a fallback text when the message is empty, and skips all later setup,
        // so webView stays null.
        try {
            webView = new NWebView(this, null);
        } catch (Exception e) {
            TextView errTxt = new TextView(this);
            errTxt.setTextColor(Color.WHITE);
            errTxt.setText(getString(R.string.common_app_webview_not_enable,
                    TextUtils.isEmpty(e.getMessage()) ? "Device doesn't support WebView" : e.getMessage()));
            setContentView(errTxt);
            return;
        }
        setContentView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // A URL extra is kept only when it is on the configured h5 host; any other URL is dropped,
        // so the default start page is loaded instead.
        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url) && !isH5HostUrl(url)) {
            url = null;
        }
        // Without a URL extra on the configured h5 host the start page is the configured h5
        // address plus the version code, e.g. versionCode 120 gives "...?ver=120".
        if (TextUtils.isEmpty(url)) {
            UpgradeManager.getConfig();
            url = RuntimeEnv.config.h5Url + "?ver=" + CGApp.getAppConfig().versionCode;
        }
        webView.get().loadPage(url);

        webView.get().urlFilter = this::handleGameUrl;
        // The open-app report is sent through the downloader cast to ReporterImpl for reportV2,
        // after the page load has started.
        Reporter reporter = UpgradeManager.getDownloader();
        ((ReporterImpl) reporter).reportV2(ReportLevel.URGENT, "openapp", null);

        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    /**
     * Calls UpgradeManager.getConfig() first, then leaves the host check to
     * BridgeWebView.isH5Page.
     */
    private boolean isH5HostUrl(String url) {
        UpgradeManager.getConfig();
        return BridgeWebView.isH5Page(url);
    }

    /**
     * A URL containing run.html or indexapp.html opens in GameActivity with a channel parameter
     * appended and the "land" argument, and true marks it as handled; e.g. ".../run.html?id=1"
     * goes to the game, while ".../home.html" returns false and stays in the web view.
     */
    public boolean handleGameUrl(String url) {
        if (url.contains("run.html") || url.contains("indexapp.html")) {
            GameActivity.openGame(this, ViewUtils.appendChannelParam(url), "land");
            return true;
        }
        return false;
    }

    /**
     * The logout event reopens this activity with SINGLE_TOP and CLEAR_TOP, so activities above it
     * are cleared and the existing instance gets onNewIntent; that intent has no URL extra, so the
     * current page stays.
     */
    @Subscribe("on logout")
    public void on(ResponseCancellationByOtherEndpoint response) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (webView != null) {
            // An empty or missing URL, or one off the configured h5 host, keeps the current page.
            String url = intent.getStringExtra("URL");
            XLogFileUtil.logDebug("MainActivity", "new intent goto:" + url);
            if (!TextUtils.isEmpty(url) && isH5HostUrl(url)) {
                webView.get().loadPage(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view's handler is destroyed before the field is cleared, so later callbacks see
            // null and skip the view.
            webView.handler.destroy();
        }
        webView = null;
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Cookies are synced to storage on each pause; any Throwable from the WebView layer is
            // only logged, so pausing goes on.
            CookieSyncManager.createInstance(this).sync();
        } catch (Throwable e) {
            XLogFileUtil.logThrowable(e);
        }
        if (webView != null) {
            webView.get().notifyHidden();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // Tells the page it is visible before super.onResume, the pair of notifyHidden in
            // onPause.
            webView.get().notifyVisible();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web view's history while it has any; the activity finishes only
        // when there is no history or no view.
        boolean fin = true;
        if (webView != null) {
            NWebView.WebViewHost controller = webView.get();
            if (controller.webView.canGoBack()) {
                controller.webView.goBack();
                fin = false;
            }
        }
        if (fin) {
            finish();
        }
    }

    @Subscribe("login")
    public void on(H5Login login) {
        // Only a non-empty userId sends the page its login message; the bridge call is posted to
        // the view's main handler so it runs on that handler's thread.
        if (!login.userId.isEmpty()) {
            BridgeWebView view = webView.get().webView;
            view.mainHandler.post(() -> view.callBridgeWithTwo("onMessage", "cg_on_h5_login", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view gets the first claim on the result; only results it does not take go to the
        // version checker and then to the superclass.
        if (webView != null && webView.get().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        UpgradeManager.versionChecker.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}
