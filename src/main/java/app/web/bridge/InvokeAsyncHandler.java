/*
 * Dispatches asynchronous calls from the web page by method name and answers each through
 * doCallback, which sends the callback id and a string result back to the page's "invokeCallback".
 * Handlers cover picture-in-picture, login state read and written through LoginSessionStore,
 * notification switches and the account service. Each path sends its reply directly, except
 * getAuthToken, which hands the id to AuthTokenCallback to reply later.
 */
package app.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.coins.H5Login;
import app.gaming.session.PipManager;
import app.http.cache.RuntimeEnv;
import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.ui.contract.AccountService;
import app.ui.contract.PlayerService;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

public final class InvokeAsyncHandler {
    public final BridgeWebView webView;
    public final String tag;

    public InvokeAsyncHandler(BridgeWebView gameWebView) {
        this.webView = gameWebView;
        this.tag = "HandleInvokeAsync";
    }

    public final void invokeAsync(String str, String str2, long j2) {
        XLogFileUtil.logInfo(this.tag, "invoke async, method:" + str + ", callback:" + j2);
        try {
            String str3 = "";
            // Unknown method names fall through to the final doCallback with an empty result, so
            // the page still gets an answer.
            switch (str) {
                case "isSupportPip":
                    String valueOf = String.valueOf(PipManager.isPipAvailable(this.webView));
                    doCallback(j2, valueOf);
                    return;
                case "getLoginInfo":
                    getLoginInfo(j2);
                    return;
                case "inviteJoinActivity":
                    JSONObject jSONObject = new JSONObject();
                    // inviteJoinActivity always answers with an empty JSON object, "{}".
                    String jSONObject2 = jSONObject.toString();
                    doCallback(j2, jSONObject2);
                    return;
                case "modifyNotify":
                    modifyNotify(str2, j2);
                    return;
                case "enterPip":
                    String valueOf2 = String.valueOf(PipManager.enterPipFromView(this.webView, null));
                    doCallback(j2, valueOf2);
                    return;
                case "h5Logout":
                    XLogFileUtil.logInfo(this.tag, "handleH5Logout");
                    ServiceRegistry.getService(AccountService.class).logout();
                    doCallback(j2, "");
                    return;
                case "isEnableNotify":
                    isEnableNotify(j2);
                    return;
                case "getAuthToken":
                    // The reply comes later from AuthTokenCallback, which is given this handler
                    // and the callback id.
                    ServiceRegistry.getService(AccountService.class).getAuthToken(new AuthTokenCallback(this, j2));
                    return;
                case "getAbility":
                    UrlList ability = this.webView.bridgeHost;
                    // Example: a value list of "a" and "b" gives the result "a,b".
                    str3 = TextUtils.join(",", ability.value);
                    doCallback(j2, str3);
                    return;
                case "h5Login":
                    h5Login(str2, j2);
                    return;
                default:
                    break;
            }
            doCallback(j2, str3);
        } catch (Exception e) {
            XLogFileUtil.logErrorStack(this.tag, e);
            doCallback(j2, "");
        }
    }

    public final void h5Login(String str, long j2) {
        boolean z;
        XLogFileUtil.logDebug(this.tag, "handleH5Login");
        // A null or empty argument skips the session update, yet the page is still answered with
        // an empty string below.
        if (str != null && str.length() != 0) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String optString = jSONObject.optString("uid");
                String optString2 = jSONObject.optString("token");
                String optString3 = jSONObject.optString("encrypt");
                // All three of uid, token and encrypt must be non-empty; otherwise the reply is
                // sent here and nothing is saved.
                if (!(optString == null || optString.length() == 0 ? false : true) || !(optString2 == null || optString2.length() == 0 ? false : true) || !(optString3 == null || optString3.length() == 0 ? false : true)) {
                    doCallback(j2, "");
                    return;
                }
                LoginSessionStore instance2 = LoginSessionStore.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("UID", optString);
                bundle.putString("TOKEN", optString2);
                // The "Full_Encrypt" and "IS_DEBUG" keys are read back directly from prefs by
                // getLoginInfo, so the names must stay in step.
                bundle.putString("Full_Encrypt", optString3);
                bundle.putBoolean("IS_DEBUG", jSONObject.optBoolean("debug"));
                bundle.putString("URL", RuntimeEnv.config.pushUrl);
                // The session is saved before the H5Login event is posted and login() is called,
                // so both run with the new values already stored.
                instance2.saveSession(bundle);
                ((DefaultEventBus) EventBuses.globalBus).post(new H5Login(optString));
                ServiceRegistry.getService(AccountService.class).login();
            } catch (Exception e) {
                // A parse error is only logged; the reply below still goes out.
                XLogFileUtil.logErrorStack(this.tag, e);
            }
        }
        doCallback(j2, "");
    }

    public final void isEnableNotify(long j2) {
        XLogFileUtil.logDebug(this.tag, "handleIsEnableNotify");
        // The answer is "true" only when the system allows notifications for the app and the push
        // service's own switch is on; otherwise it is "false".
        String str = "false";
        if (NotificationManagerCompat.from(CGApp.getApplication()).areNotificationsEnabled()) {
            str = String.valueOf(ServiceRegistry.getService("push", PlayerService.class).isNotifyEnabled());
        }
        doCallback(j2, str);
    }

    public final void getLoginInfo(long j2) {
        try {
            XLogFileUtil.logDebug(this.tag, "handleGetLoginInfo");
            JSONObject jSONObject = new JSONObject();
            LoginSessionStore instance2 = LoginSessionStore.getInstance();
            // Logged in, the reply holds uid, encrypt, token and debug; logged out, it is only
            // {"uid":""}.
            if (instance2.isLoggedIn()) {
                LoginSessionStore instance3 = LoginSessionStore.getInstance();
                jSONObject.put("uid", instance3.getUid());
                jSONObject.put("encrypt", LoginSessionStore.getInstance().prefs.getString("Full_Encrypt", ""));
                LoginSessionStore instance4 = LoginSessionStore.getInstance();
                jSONObject.put("token", instance4.getToken());
                Boolean debug = LoginSessionStore.getInstance().prefs.getBoolean("IS_DEBUG", false);
                jSONObject.put("debug", debug.booleanValue());
            } else {
                jSONObject.put("uid", "");
            }
            String jSONObject2 = jSONObject.toString();
            doCallback(j2, jSONObject2);
        } catch (Throwable th) {
            // A checked JSONException is rethrown unchecked and reaches the catch in invokeAsync,
            // which answers with an empty string.
            throw sneakyThrow(th);
        }
    }

    public final void modifyNotify(String str, long j2) {
        boolean z;
        XLogFileUtil.logDebug(this.tag, "handleModifyNotify");
        // An empty or null argument counts as a request to switch notifications on.
        if (str != null && str.length() != 0) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            try {
                // A missing "isOpen" key reads as false and switches notifications off.
                z = new JSONObject(str).optBoolean("isOpen");
            } catch (Exception unused) {
                // Unparseable JSON answers "false" and returns before any preference or push state
                // changes.
                doCallback(j2, "false");
                XLogFileUtil.logError(this.tag, "handleModifyNotify param error");
                return;
            }
        } else {
            z = true;
        }
        SharedPreferences sharedPreferences = CGApp.getApplication().getSharedPreferences("enhance_notify", 0);
        if (z) {
            Context application = CGApp.getApplication();
            String string = ViewUtils.getStringRes(R.string.gaming_open_notification_tips);
            // Package names containing ".tv" skip the system prompt; elsewhere the prompt activity
            // opens only when the system has notifications disabled.
            if (!application.getPackageName().contains(".tv")) {
                Context applicationContext = application.getApplicationContext();
                if (!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
                    Intent intent = new Intent(application, PushActivity.class);
                    intent.addFlags(335544320);
                    intent.putExtra("Action_Code", 2);
                    intent.putExtra("Action_Json_Data", string);
                    application.startActivity(intent);
                }
            }
            // Both the "sien" flag in "enhance_notify" and the push service switch are set; the
            // reply is "true" whether or not the system prompt was shown.
            sharedPreferences.edit().putBoolean("sien", true).apply();
            ServiceRegistry.getService("push", PlayerService.class).setNotifyEnabled(true);
            doCallback(j2, "true");
        } else {
            sharedPreferences.edit().putBoolean("sien", false).apply();
            ServiceRegistry.getService("push", PlayerService.class).setNotifyEnabled(false);
            doCallback(j2, "false");
        }
    }

    public final void doCallback(long j2, String str) {
        XLogFileUtil.logDebug(this.tag, "doCallback callback " + j2);
        // No reply is sent when the view is detached or the callback id is 0, so an id of 0 means
        // no answer. The call is posted to mainHandler, so handlers may reply from any thread.
        if (androidx.core.view.ViewCompat.isAttachedToWindow(this.webView) && j2 != 0) {
            BridgeWebView gameWebView = this.webView;
            gameWebView.mainHandler.post(() -> gameWebView.callBridgeWithLong("invokeCallback", j2, str));
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
