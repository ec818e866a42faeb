/*
 * Lets page script drive the push service: push() receives a JSON command on the JavaScript bridge
 * and replays it on the view's thread, where handleAction starts, stops or sends through the
 * "push" PlayerService, or posts a local notification. Incoming push messages are forwarded back
 * to the page with callBridge("onPushMessage"), but only after the page has sent the "handleMsg"
 * action, which sets pushReady. Both directions do nothing while webView is null.
 */
package app.web.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.android.cloud.push.NotifyActivity;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.ObjectCallback;
import app.ui.contract.PlayerService;
import app.push.client.PushNotifier;
import app.xlog.XLogFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushBridge implements ObjectCallback {
    public BridgeWebView webView;
    /**
     * Starts false; only the "handleMsg" action sets it, and nothing here resets it.
     */
    public boolean pushReady;

    public PushBridge() {
        this.pushReady = false;
    }

    @Override
    public void onPushMessage(Object obj, String str) {
        // Messages arriving before "handleMsg", or while the view is detached, are dropped rather
        // than queued.
        if (this.pushReady) {
            BridgeWebView gameWebView = this.webView;
            if (gameWebView != null && androidx.core.view.ViewCompat.isAttachedToWindow(gameWebView)) {
                BridgeWebView gameWebView2 = this.webView;
                gameWebView2.mainHandler.post(() -> gameWebView2.callBridge("onPushMessage", str));
            }
        }
    }

    public final void handleAction(String str) {
        // Empty input, invalid JSON and a missing or empty "action" all end silently; an unknown
        // action is ignored too.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            XLogFileUtil.logThrowable(e);
            return;
        }
        String optString = jSONObject.optString("action");
        XLogFileUtil.logInfoFormatted("HandlePush", "action %s", optString);
        if (TextUtils.isEmpty(optString)) {
            return;
        }
        switch (optString) {
            case "start":
                ServiceRegistry.getService("push", PlayerService.class).start();
                return;
            case "stop":
                ServiceRegistry.getService("push", PlayerService.class).stop();
                return;
            case "send":
                String optString2 = jSONObject.optString("msg");
                // Blank messages are never sent.
                if (!TextUtils.isEmpty(optString2)) {
                    getPushService().send(optString2);
                }
                return;
            case "handleMsg":
                this.pushReady = true;
                return;
            case "notify":
                WebView view = this.webView;
                if (view == null) {
                    return;
                }
                Context context = view.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                    String optString3 = jSONObject.optString("title", "");
                    String optString4 = jSONObject.optString("body", "");
                    // A notification needs a title or a body; a context that is not an Activity,
                    // or one that is finishing, gets no notification.
                    if (TextUtils.isEmpty(optString3) && TextUtils.isEmpty(optString4)) {
                        return;
                    }
                    PushNotifier.showNotification(activity, optString3, optString4,
                            PendingIntent.getActivity(activity, -1, new Intent(activity, NotifyActivity.class), 134217728));
                }
                return;
            default:
                return;
        }
    }

    public final PlayerService getPushService() {
        return ServiceRegistry.getService("push", PlayerService.class);
    }

    @JavascriptInterface
    public void push(String str) {
        BridgeWebView gameWebView = this.webView;
        if (gameWebView != null) {
            // Handled on the view's thread via post, and any exception is logged so a bad command
            // cannot escape into the posted task.
            gameWebView.post(() -> {
                try {
                    handleAction(str);
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                }
            });
        }
    }
}
