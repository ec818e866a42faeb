/*
 * Connects the Mpay SDK, reached through the MpaySdkBridge stored in NcgLogHolder.logger, to the
 * app's login plugin contract. setup creates the SDK instance and registers two listeners. The
 * first turns remote JSON messages, keyed by their "m" name, into SDK, Alipay or WeChat pay calls
 * on the current PayHandler. The second turns local SDK events into a server login, real-name
 * gating and event forwarding. requestLogin sends the SDK credentials to the server with retries,
 * then saves the session, fires the stored login callback once and finishes the login UI;
 * loginCallback, loginUi and realnameGate are the state these paths share.
 */
package app.fennovio;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.FennoVioActivity;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;
import com.netease.dhxy1.cloudgame.R;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;

import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;
import app.common.json.JsonUtils;
import app.login.BaseLoginPlugin;
import app.login.session.LoginSessionStore;
import app.login.core.api.LoginProvider;
import app.ui.contract.ActivityHooks;
import app.ui.contract.AuthListener;
import app.ui.contract.BooleanCallback;
import app.ui.contract.LoginService;
import app.ui.contract.ResultCallback2;
import app.game.info.LoginResponse;
import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.LogJsonCallback;
import app.core.logging.api.LogSender;
import app.core.logging.api.NcgLogHolder;
import app.core.logging.sender.RetryingLogSender;
import app.http.cache.RuntimeEnv;
import app.utils.AppInfoUtils;
import app.utils.ChannelUtils;
import app.utils.DeviceInfo2;
import common.util.ToastUtils;
import app.xlog.XLogFileUtil;
import e.a.a.a.plugin.ServiceRegistry;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiniLoginPlugin extends BaseLoginPlugin implements LoginProvider {
    /**
     * Set by login or setLoginCallback and fired at most once: requestLogin's success path and an
     * onLoginSuccess event for an already logged-in user each clear it before calling it, so a
     * second success finds nothing to report to.
     */
    public BooleanCallback loginCallback;
    /**
     * The PayHandler returned by the latest createLoginUi call; null until then, and while null
     * the remote message listener ignores every message and closeLoginUi does nothing.
     */
    public PayHandler loginUi;
    /**
     * Holds a login step until the real-name dialog is answered: onLoginSuccess sets its done
     * flag, the login message parks a pending runnable on the handler's gate, and
     * onSetRealnameCallback runs or drops it. The runnable given here closes the current login UI
     * with a no-op follow-up.
     */
    public final PendingTask realnameGate = new PendingTask(new Runnable() {
        @Override
        public final void run() {
            PayHandler loginUi = MiniLoginPlugin.this.loginUi;
            if (loginUi != null) {
                loginUi.finishFlow(true, NoOpRunnable.INSTANCE);
            }
        }
    });

    /**
     * Closes the current login UI after a failed login or a logout, passing true and
     * RegisterTask.instance to finishFlow; does nothing while no login UI exists.
     */
    public static final void closeLoginUi(MiniLoginPlugin plugin) {
        PayHandler loginUi = plugin.loginUi;
        if (loginUi != null) {
            loginUi.finishFlow(true, RegisterTask.instance);
        }
    }

    /**
     * Answers only GAME_ID and APP_CHANNEL; every other key yields an empty string. GAME_ID is a
     * fixed prefix plus the suffix "##1" with surrounding whitespace trimmed, so it is never
     * empty.
     */
    @Override
    public String getConfig(ConfigKey key) {
        if (ConfigKey.GAME_ID == key) {
            StringBuilder builder = new StringBuilder("YOUR_MPAY_GAME_ID");
            // trims whitespace from both ends of the suffix
            int end = "##1".length() - 1;
            // start walks forward past leading whitespace while startFound is 0; once a
            // non-whitespace character is seen, startFound becomes 1 and end walks backward past
            // trailing whitespace instead.
            int start = 0;
            int startFound = 0;
            while (start <= end) {
                // The same flag picks which end is inspected: the front while no start is found,
                // the back afterwards.
                boolean whitespace = CharsKt.isWhitespace("##1".charAt(startFound == 0 ? start : end));
                if (startFound == 0) {
                    if (!whitespace) {
                        startFound = 1;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!whitespace) {
                    break;
                }
                end--;
            }
            // end is inclusive inside the loop, so it is raised by one for subSequence. With "##1"
            // nothing is whitespace: start stays 0, end stays 2 and becomes 3, and all of "##1" is
            // appended. An all-whitespace suffix lets start pass end and yields an empty piece.
            end++;
            return builder.append("##1".subSequence(start, end).toString()).toString();
        }
        // Read from the application context on every call rather than cached.
        if (ConfigKey.APP_CHANNEL == key) {
            CGApp cgApp = CGApp.INSTANCE;
            String appChannel = ChannelUtils.getChannel(CGApp.getApplication());
            return appChannel;
        }

        return "";
    }

    /**
     * Posts the SDK login result in obj to the server and, on success, stores it as the app
     * session. Callers pass retryCount 0; each failure with retryCount up to 2 resubmits the same
     * arguments, so at most four requests go out (counts 0 to 3) before the error toast and
     * closing the UI.
     */
    public final void requestLogin(String gameId, JSONObject obj, int retryCount) {
        // Guest binding applies only when obj has originGuestUid and its text is not "null"; a
        // JSON null reads back as "null" through optString, so it also counts as absent.
        boolean bindGuest = obj.has("originGuestUid") && !Intrinsics.areEqual("null", obj.optString("originGuestUid", "null"));
        SimpleHttp.FailureCallback errorListener = new SimpleHttp.FailureCallback() {
            @Override
            public final void onFailure(int code, String str) {
                // Each retry is a new requestLogin call with fresh callbacks, so the message and
                // code finally shown are those of the last attempt.
                if (retryCount <= 2) {
                    MiniLoginPlugin plugin = MiniLoginPlugin.this;
                    String retryGameId = gameId;
                    JSONObject retryData = obj;
                    plugin.requestLogin(retryGameId, retryData, retryCount + 1);
                    return;
                }
                // The toast shows the server's message with its code in brackets after a fixed
                // prefix, then closeLoginUi ends the flow.
                ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5 " + str + " [" + code + "]");
                MiniLoginPlugin.closeLoginUi(MiniLoginPlugin.this);
            }
        };
        boolean finalBindGuest = bindGuest;
        SimpleHttp.ResultCallback2 successListener = new SimpleHttp.ResultCallback2() {
            @Override
            public void onResult(Object result) {
                // A response without a userId counts as a failed login even though the request
                // itself succeeded, and it is not retried.
                LoginResponse resp = (LoginResponse) result;
                if (TextUtils.isEmpty(resp.userId)) {
                    ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    MiniLoginPlugin.closeLoginUi(MiniLoginPlugin.this);
                    return;
                }
                // The stored prestart_id is cleared once a login succeeds, so the next request
                // sends none unless one is stored again.
                ToastUtils.getCommonPrefs().edit().putString("prestart_id", null).apply();
                LoginSessionStore accountPref = LoginSessionStore.getInstance();
                // The session takes the user id, token, encrypt value and debug flag from the
                // response plus the push URL from the runtime config; saveSession runs before
                // LoginService is notified through onLogin.
                Bundle bundle = new Bundle();
                bundle.putString("UID", resp.userId);
                bundle.putString("TOKEN", resp.token);
                bundle.putString("Full_Encrypt", resp.encrypt);
                bundle.putBoolean("IS_DEBUG", resp.debug);
                bundle.putString("URL", RuntimeEnv.config.pushUrl);
                accountPref.saveSession(bundle);
                // LoginService is looked up in the ServiceRegistry on each success.
                ServiceRegistry.getService(LoginService.class).onLogin();
                MiniLoginPlugin plugin = MiniLoginPlugin.this;
                BooleanCallback callback = plugin.loginCallback;
                if (callback != null) {
                    plugin.loginCallback = null;
                    callback.onResult(true);
                }
                // finishFlow gets the guest-bind flag and RefreshGameTask.instance here, whereas
                // the failure paths pass true and RegisterTask.instance.
                PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                if (loginUi != null) {
                    loginUi.finishFlow(finalBindGuest, RefreshGameTask.instance);
                }
            }
        };
        // Extra parameters are built in order: extInfo entries first, then prestart_id when stored
        // and non-empty, then device_id, so the later puts replace any same-named key taken from
        // extInfo.
        HashMap hashMap = new HashMap();
        JSONObject extInfo = obj.optJSONObject("extInfo");
        if (extInfo != null) {
            hashMap.putAll(JsonUtils.jsonToMap(extInfo));
        }
        String prestartId = ToastUtils.getCommonPrefs().getString("prestart_id", null);
        boolean prestartEmpty = true;
        if (prestartId != null && prestartId.length() != 0) {
            prestartEmpty = false;
        }
        if (!prestartEmpty) {
            hashMap.put("prestart_id", prestartId);
        }
        hashMap.put("device_id", DeviceInfo2.getUniqueDeviceId());
        // Both endpoints take the game id, devId, uid, token, extras and device info, and both
        // parse into LoginResponse for the same listeners; only the bind variant adds
        // originGuestUid.
        if (finalBindGuest) {
            SimpleHttp.getApi().bindGuestLogin(gameId, obj.optString("devId"), obj.optString("uid"), obj.optString("originGuestUid"), obj.optString("token"), hashMap, DeviceInfo2.getDeviceInfo(), LoginResponse.class, successListener, errorListener);
        } else {
            SimpleHttp.getApi().login(gameId, obj.optString("devId"), obj.optString("uid"), obj.optString("token"), hashMap, DeviceInfo2.getDeviceInfo(), LoginResponse.class, successListener, errorListener);
        }
    }

    /**
     * Forwards logout to the SDK only; the locally saved session is left as it is here.
     */
    @Override
    public void logout() {
        // mpayApi stays null until setup has run, so a logout before that is only logged.
        MpayApi mp = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        if (mp == null) {
            Log.e("logout", "mpayApi is null skipping");
        } else {
            mp.logout();
        }
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return false;
    }

    @Override
    public void setLoginCallback(BooleanCallback callback) {
        loginCallback = callback;
    }

    /**
     * The previous handler loses its activity and flowCallback before it is replaced; every
     * handler created here shares the same realnameGate.
     */
    @Override
    public AuthListener createLoginUi(BizType bizType) {
        PayHandler loginUi = this.loginUi;
        if (loginUi != null) {
            loginUi.activity = null;
            loginUi.flowCallback = null;
        }
        // getConfig(GAME_ID) is never empty, so the first argument is always false here.
        PayHandler newLoginUi = new PayHandler(TextUtils.isEmpty(getConfig(ConfigKey.GAME_ID)), this.realnameGate);
        this.loginUi = newLoginUi;
        return newLoginUi;
    }

    /**
     * Must run before any SDK-backed call: it creates the MpayApi held by the bridge, sets the
     * remote message listener on the bridge's transport and adds a local event listener. Each call
     * adds one more local listener. Returns null, so no activity hooks are supplied.
     */
    @Override
    public ActivityHooks setup(Activity activity) {
        MpayConfig config = new MpayConfig();
        // Both literals are equal, so the orientation passed is always 3.
        config.setScreenOrientation(Intrinsics.areEqual("sensorLandscape", "sensorLandscape") ? 3 : 1);
        MpaySdkBridge mpayService = (MpaySdkBridge) NcgLogHolder.logger;
        // The SDK instance takes the activity, the fixed game id and product environment, and two
        // channel values, one from AppInfoUtils and one from ChannelUtils.
        mpayService.mpayApi = new MpayApi(activity, "YOUR_MPAY_GAME_ID", "Mpay_Product_Environment", AppInfoUtils.getChannel(activity), ChannelUtils.getChannel(activity), config);
        // The SDK's events reach the bridge whichever call opens its login (user centre included).
        mpayService.mpayApi.setAuthenticationCallback(mpayService.authCallback);

        // NcgLogHolder.logger must be an MpaySdkBridge; every cast of it in this class throws
        // ClassCastException otherwise.
        LogJsonCallback callbackService = NcgLogHolder.logger;
        RetryingLogSender bridge = ((MpaySdkBridge) callbackService).eventSink;
        // onAck receives remote messages as JSON text: "m" names the action, and p1 to p4 or named
        // keys carry its arguments. onNack carries text for the handler's flow callback.
        LogSender.LogAckListener callback = new LogSender.LogAckListener() {
            @Override
            public void onAck(String msg) {
                // Nothing runs while no login UI exists, so messages arriving before createLoginUi
                // are dropped without being logged.
                PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                if (loginUi != null) {
                    XLogFileUtil.logDebugObjects("PluginLogin", "remote", msg);
                    try {
                        JSONObject obj = new JSONObject(msg);
                        // optString returns an empty string for a missing "m", never null, so a
                        // message without a name falls to the default case.
                        String str = obj.optString("m");
                        if (str == null) {
                            return;
                        }
                        // Dispatches on the name's hash code, with equals in each case confirming
                        // the match; an unknown name, or one that shares a hash but fails equals,
                        // does nothing.
                        switch (str.hashCode()) {
                            case -2123122128:
                                if (str.equals("exitGame")) {
                                    // Most cases follow one shape: read arguments, fetch the
                                    // bridge's mpayApi, log and skip when it is null, otherwise
                                    // make the matching SDK call with the bridge's callback for
                                    // that result.
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("exitGame", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.exitGame(service.exitCallback);
                                    return;
                                }
                                return;
                            case -2030625419:
                                if (str.equals("getUrsLoginTicket")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getUrsLoginTicket", "mpayApi is null skipping");
                                        return;
                                    }
                                    // userTicketCallback is shared by getUrsLoginTicket,
                                    // getUserTicket and getUrsTicket, so their answers arrive
                                    // through the same callback.
                                    mp.getUrsLoginTicket(service.userTicketCallback);
                                    return;
                                }
                                return;
                            case -1937726418:
                                if (str.equals("showRealnameDialog")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    // Goes through the bridge method, so no mpayApi null check is
                                    // made here.
                                    service.showRealnameDialog();
                                    return;
                                }
                                return;
                            case -1838574477:
                                if (str.equals("setPlaySoundVolume")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    // p1 is read as a double and narrowed to float; a missing p1
                                    // yields NaN.
                                    float volume = (float) obj.optDouble("p1");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("setPlaySoundVolume", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.setPlaySoundVolume(volume);
                                    return;
                                }
                                return;
                            case -1548849200:
                                if (str.equals("showUserDialog")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("showUserDialog", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.showUserDialog(252);
                                    return;
                                }
                                return;
                            case -1177597007:
                                if (str.equals("showAasTimeoutAlert")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("showAasTimeoutAlert", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.showAasTimeoutAlert();
                                    return;
                                }
                                return;
                            case -1097329270:
                                if (str.equals("logout")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("logout", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.logout();
                                    return;
                                }
                                return;
                            case -1020922921:
                                if (str.equals("prepayNeteaseCoin")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("prepayNeteaseCoin", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.prepayNeteaseCoin(254);
                                    return;
                                }
                                return;
                            case -995250218:
                                if (str.equals("payAli")) {
                                    // An earlier Alipay task held by the handler is cancelled
                                    // before a new one is created.
                                    AsyncTask aliPayTask = loginUi.payTask;
                                    if (aliPayTask != null) {
                                        aliPayTask.cancel(true);
                                    }
                                    // Without an activity no task is created, yet the
                                    // alipay_native report below is still sent.
                                    Activity payActivity = loginUi.activity;
                                    if (payActivity != null) {
                                        loginUi.payTask = new PayHandler.AliPayTask("dhxy_minimtk");
                                        PayTask task = new PayTask(payActivity);
                                        AsyncTask newTask = loginUi.payTask;
                                        if (newTask != null) {
                                            // The task receives the Alipay PayTask and the text of
                                            // p1.
                                            newTask.execute(task, obj.optString("p1"));
                                        }
                                    }
                                    Reporter reporter = UpgradeManager.downloader;
                                    String[] params = new String[2];
                                    params[0] = "text";
                                    params[1] = "dhxy_minimtk";
                                    ((ReporterImpl) reporter).reportV2Texts("alipay_native", params);
                                    return;
                                }
                                return;
                            case -374758657:
                                if (str.equals("queryAASLeftTime")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    service.queryAasLeftTime();
                                    return;
                                }
                                return;
                            case -266671131:
                                if (str.equals("roleQuit")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("roleQuit", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.roleQuit();
                                    return;
                                }
                                return;
                            case -39437500:
                                if (str.equals("showMobileBindDialog")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("showMobileBindDialog", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.showMobileBindDialog(service.mobileBindCallback, 255);
                                    return;
                                }
                                return;
                            case 110760:
                                // pay receives p2 first, then p1, then p3; a missing p3 is passed
                                // as null rather than as an empty string.
                                if (str.equals("pay")) {
                                    String productCode = obj.optString("p1");
                                    String out_trade_no = obj.optString("p2");
                                    String extInfo = obj.optString("p3", (String) null);
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("pay", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.pay(out_trade_no, productCode, extInfo, 251, service.paymentCallback);
                                    return;
                                }
                                return;
                            case 3237136:
                                // Replaces the SDK instance only when the handler is flagged
                                // sandbox and still has an activity; game id, channel and version
                                // come from p1 to p3, and the orientation value from the
                                // activity's current configuration.
                                if (str.equals("init")) {
                                    if (loginUi.sandbox && loginUi.activity != null) {
                                        String gameId = obj.optString("p1");
                                        String channel = obj.optString("p2");
                                        String sdkVersion = obj.optString("p3");
                                        MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                        Activity initActivity = loginUi.activity;
                                        if (service != null) {
                                            MpayConfig config = new MpayConfig();
                                            config.setScreenOrientation(initActivity.getResources().getConfiguration().orientation == 2 ? 3 : 1);
                                            service.mpayApi = new MpayApi(initActivity, gameId, "Mpay_Product_Environment", channel, sdkVersion, config);
                                            return;
                                        }
                                        throw null;
                                    }
                                    return;
                                }
                                return;
                            case 103149417:
                                if (str.equals("login")) {
                                    // With a gate on the handler, the login step, a PayStatusTask
                                    // on that handler, runs at once when real-name is already
                                    // done; otherwise it is parked, the bridge shows the dialog
                                    // and the request is reported. Without a gate the handler is
                                    // marked payment-ready and SDK authentication starts directly.
                                    if (loginUi.config != null) {
                                        PendingTask gate = loginUi.config;
                                        PayStatusTask loginRunnable = new PayStatusTask(loginUi);
                                        if (gate.done) {
                                            loginRunnable.run();
                                            return;
                                        }
                                        // login waits until the real-name dialog is answered
                                        gate.pending = loginRunnable;
                                        MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                        service.showRealnameDialog();
                                        Reporter reporter = UpgradeManager.getDownloader();
                                        ((ReporterImpl) reporter).reportAction(ReportLevel.URGENT, "mini_real_name_dialog");
                                        return;
                                    }
                                    loginUi.paymentReady = Boolean.TRUE;
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    service.authenticate();
                                    return;
                                }
                                return;
                            case 106442645:
                                // Requires WeChat. p1 is the primary link and p2 the fallback:
                                // when p1 is empty, p2 takes its place and the second argument
                                // becomes empty. Both empty sends result 11 and returns before the
                                // wechatpay_native report; the not-installed path also sends 11
                                // but still reaches that report.
                                if (str.equals("payH5")) {
                                    if (AppInfoUtils.isWeChatInstalled()) {
                                        String payWechat = obj.optString("p1");
                                        String webUrl = obj.optString("p2");
                                        if (TextUtils.isEmpty(payWechat)) {
                                            if (TextUtils.isEmpty(webUrl)) {
                                                loginUi.sendResult(11, "\u652f\u4ed8\u5931\u8d25", "");
                                                String[] strArr = new String[]{"text", "dhxy_minimtk", "raw", msg};
                                                ((ReporterImpl) UpgradeManager.downloader).reportV2Texts("wechatwechatpay_done_native", strArr);
                                                XLogFileUtil.logDebugObjects("PluginLogin", "IllegalArgument", payWechat, webUrl);
                                                return;
                                            }
                                            payWechat = webUrl;
                                            webUrl = "";
                                        }
                                        // WechatPayCallback receives the handler and the raw
                                        // message; with no activity the pay screen is not started
                                        // and no result is sent from here.
                                        WechatPayCallback payListener = new WechatPayCallback(loginUi, msg);
                                        Activity payActivity = loginUi.activity;
                                        if (payActivity != null) {
                                            FennoVioActivity.start(payActivity, payWechat, webUrl, payListener);
                                        }
                                    } else {
                                        ToastUtils.showToast(R.string.gaming_weixinpay_weixin_not_install);
                                        loginUi.sendResult(11, "\u652f\u4ed8\u5931\u8d25", "");
                                        String[] strArr = new String[]{"text", "dhxy_minimtk", "raw", msg};
                                        ((ReporterImpl) UpgradeManager.downloader).reportV2Texts("wechatpay_uninstall", strArr);
                                    }
                                    String[] strArr = new String[]{"text", "dhxy_minimtk", "raw", msg};
                                    ((ReporterImpl) UpgradeManager.downloader).reportV2Texts("wechatpay_native", strArr);
                                    return;
                                }
                                return;
                            case 142927102:
                                if (str.equals("showAASDialog")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    // p3 and p4 are read but not used; the dialog gets title p1,
                                    // host p2, the bridge's dialog and span listeners and a fixed
                                    // button label.
                                    String title = obj.optString("p1");
                                    String mainHost = obj.optString("p2");
                                    obj.optString("p3");
                                    obj.optString("p4");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("showAASDialog", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.showAASDialog(title, mainHost, service.aasDialogListener, "我知道了", service.spanClickListener, null, null);
                                    return;
                                }
                                return;
                            case 311848962:
                                // The SDK call takes the values of sn, aid, sdkUid, roleId, hostId
                                // and username in that order; missing ints read as 0 and missing
                                // strings as empty.
                                if (str.equals("roleEnter")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    String accessTicket = obj.optString("sn");
                                    int gameId2 = obj.optInt("aid");
                                    String zoneId = obj.optString("sdkUid");
                                    String roleId = obj.optString("roleId");
                                    int roleLevel = obj.optInt("hostId");
                                    String roleName = obj.optString("username");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("roleEnter", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.roleEnter(accessTicket, gameId2, zoneId, roleId, roleLevel, roleName);
                                    return;
                                }
                                return;
                            case 321526823:
                                // A missing p1 reads as type 0.
                                if (str.equals("getThirdpartyCredentialsWithType")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    int credentialType = obj.optInt("p1");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getThirdpartyCreds", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.getThirdpartyCredentialsWithType(credentialType, service.credentialsCallback);
                                    return;
                                }
                                return;
                            case 528241158:
                                if (str.equals("bindGuestUser")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("bindGuestUser", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.bindGuestUser();
                                    return;
                                }
                                return;
                            case 716468088:
                                if (str.equals("getDeviceTicket")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getDeviceTicket", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.getDeviceTicket(service.deviceTicketCallback);
                                    return;
                                }
                                return;
                            case 859446059:
                                if (str.equals("getUrsPid")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getUrsPid", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.getUrsPid(service.ursPidCallback);
                                    return;
                                }
                                return;
                            case 1087919756:
                                if (str.equals("showForumDialog")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("showForumDialog", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.showForumDialog();
                                    return;
                                }
                                return;
                            case 1120100352:
                                if (str.equals("userCenter")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    service.showUserDialog();
                                    return;
                                }
                                return;
                            case 1201421010:
                                if (str.equals("disableAutoTimeoutAlert")) {
                                    // A missing p1 reads as false, which leaves the alert enabled.
                                    boolean disable = obj.optBoolean("p1");
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("disableAutoTimeoutAlert", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.disableAutoTimeoutAlert(disable);
                                    return;
                                }
                                return;
                            case 1312405165:
                                if (str.equals("getUserTicket")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getUserTicket", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.getUserTicket(service.userTicketCallback);
                                    return;
                                }
                                return;
                            case 1412028624:
                                // Gravity and dp offsets come from named keys; absent keys become
                                // 0.
                                if (str.equals("updateAasCountdownPosition")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    int gravity = obj.optInt("xGravity");
                                    int yGravity = obj.optInt("yGravity");
                                    int xOffsetDp = obj.optInt("xOffset");
                                    int yOffsetDp = obj.optInt("yOffset");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("AasCountdownPosition", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.updateAasCountdownPosition(gravity, yGravity, xOffsetDp, yOffsetDp);
                                    return;
                                }
                                return;
                            case 1419709419:
                                if (str.equals("updateAasMainHost")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    String host = obj.optString("mainHost");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("updateAasMainHost", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.updateAasMainHost(host);
                                    return;
                                }
                                return;
                            case 1572085100:
                                if (str.equals("getUrsTicket")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    String key = obj.optString("p1");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("getUrsTicket", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.getUrsTicket(key, service.userTicketCallback);
                                    return;
                                }
                                return;
                            case 1722404038:
                                if (str.equals("setRoleInfo")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    String name = obj.optString("p1");

                                    // params stays null when p2 is absent or not an object;
                                    // otherwise every key of p2 is copied, with null values stored
                                    // as empty strings.
                                    HashMap<String, String> params = null;
                                    JSONObject roleJson = obj.optJSONObject("p2");
                                    if (roleJson != null) {
                                        params = new HashMap<>();
                                        Iterator<String> jsonKeys = roleJson.keys();
                                        while (jsonKeys.hasNext()) {
                                            String key = jsonKeys.next();
                                            String value = JsonUtils.optStringOrNull(roleJson, key);
                                            if (value == null) {
                                                value = "";
                                            }
                                            params.put(key, value);
                                        }
                                    }
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("setRoleInfo", "mpayApi is null skipping");
                                        return;
                                    }
                                    // The SDK's return value is only logged; nothing is sent back
                                    // to the remote side.
                                    Log.e("setRoleInfo", "setRoleInfo: " + mp.setRoleInfo(name, params));
                                    return;
                                }
                                return;
                            case 1749964965:
                                if (str.equals("hasNotification")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("hasNotification", "mpayApi is null skipping");
                                        return;
                                    }
                                    // Likewise only logged.
                                    Log.e("hasNotification", "hasNotification: " + mp.hasNotification());
                                    return;
                                }
                                return;
                            case 1909554863:
                                if (str.equals("updateAasClientLoginSn")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    String ticket = obj.optString("sn");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("updateAasClientLoginSn", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.updateAasClientLoginSn(ticket);
                                    return;
                                }
                                return;
                            case 1948302627:
                                if (str.equals("initAAS")) {
                                    MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
                                    // All six arguments come from named keys; missing ones are
                                    // passed as empty strings.
                                    String gameid = obj.optString("gameId");
                                    String apiKey = obj.optString("apiKey");
                                    String loginChannel = obj.optString("loginChannel");
                                    String udid = obj.optString("udid");
                                    String mainHost = obj.optString("mainHost");
                                    String rulesHost = obj.optString("rulesHost");
                                    MpayApi mp = service.mpayApi;
                                    if (mp == null) {
                                        Log.e("initAAS", "mpayApi is null skipping");
                                        return;
                                    }
                                    mp.initAAS(gameid, apiKey, loginChannel, udid, mainHost, rulesHost);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } catch (JSONException e) {
                        // malformed messages are ignored
                    }
                }
            }

            // Passes the text straight to the handler's flow callback; it is dropped while either
            // the handler or its callback is missing.
            @Override
            public void onNack(String encrypt) {
                PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                if (loginUi != null) {
                    ResultCallback2 listener = loginUi.flowCallback;
                    if (listener != null) {
                        listener.onMessage(encrypt);
                        return;
                    }
                    return;
                }
            }
        };
        // The callback becomes the listener of the bridge's transport.
        bridge.transport.setListener(callback);

        LogJsonCallback listenerService = NcgLogHolder.logger;
        // Local SDK events: the name in "m" picks real-name gating, server login or logout
        // handling; any event not consumed by an earlier return is forwarded through the bridge's
        // event sink when a handler with an activity exists.
        LogJsonCallback.LogJsonListener stateListener = new LogJsonCallback.LogJsonListener() {
            @Override
            public final void onJson(JSONObject event) {
                String msg;
                boolean realname = false;
                XLogFileUtil.logDebugObjects("PluginLogin", "local", event != null ? event.optString("m") : null);
                if (event != null) {
                    msg = event.optString("m");
                } else {
                    msg = null;
                }

                // The gate's done flag follows realnameSet, false when absent, so a later login
                // message shows the real-name dialog unless the SDK reported it already set.
                if (Intrinsics.areEqual("onLoginSuccess", msg)) {
                    PendingTask gate = MiniLoginPlugin.this.realnameGate;
                    if (gate != null) {
                        if (event != null) {
                            realname = event.optBoolean("realnameSet", false);
                        }
                        gate.done = realname;
                    }
                    LoginSessionStore accountPref = LoginSessionStore.getInstance();
                    // Without a saved session the SDK credentials in the event go to requestLogin,
                    // which fires the login callback after the server answers; with a session the
                    // callback fires right away.
                    if (!accountPref.isLoggedIn()) {
                        MiniLoginPlugin.this.requestLogin(MiniLoginPlugin.this.getConfig(ConfigKey.GAME_ID), event, 0);
                        Reporter reporter = UpgradeManager.getDownloader();
                        ((ReporterImpl) reporter).reportAction(ReportLevel.NORMAL, "mini_login_success");

                        PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                        // Forwarding in this branch depends on canShowPayUi, unlike the shared
                        // forwarding at the end of the method, which requires an activity.
                        if (loginUi != null && loginUi.canShowPayUi()) {
                            LogJsonCallback mpay = NcgLogHolder.logger;
                            ((MpaySdkBridge) mpay).eventSink.send(event);
                        }
                        return;
                    }
                    MiniLoginPlugin plugin = MiniLoginPlugin.this;
                    BooleanCallback callback = plugin.loginCallback;
                    if (callback != null) {
                        plugin.loginCallback = null;
                        callback.onResult(true);
                    }
                    PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                    if (loginUi != null && loginUi.canShowPayUi()) {
                        LogJsonCallback mpay = NcgLogHolder.logger;
                        ((MpaySdkBridge) mpay).eventSink.send(event);
                    }
                    return;
                } else if (Intrinsics.areEqual("onGuestBindSuccess", msg)) {
                    MiniLoginPlugin.this.requestLogin(MiniLoginPlugin.this.getConfig(ConfigKey.GAME_ID), event, 0);
                    Reporter reporter = UpgradeManager.getDownloader();
                    ((ReporterImpl) reporter).reportAction(ReportLevel.NORMAL, "mini_login_success");
                } else if (Intrinsics.areEqual("onSetRealnameCallback", msg)) {
                    // Consumes the login step parked by the login message, clearing it before it
                    // runs so it cannot run twice. realname is reused as a handled flag: a handled
                    // callback returns without forwarding, while one with nothing pending is
                    // forwarded.
                    PendingTask gate = MiniLoginPlugin.this.realnameGate;
                    if (gate != null) {
                        Runnable runnable = gate.pending;
                        if (runnable != null) {
                            gate.pending = null;
                            // p1 == 2 means the real-name dialog was completed
                            if (event.optInt("p1") == 2) {
                                gate.done = true;
                                runnable.run();
                                Reporter reporter = UpgradeManager.getDownloader();
                                ((ReporterImpl) reporter).reportAction(ReportLevel.URGENT, "mini_real_name_success");
                            } else {
                                // Any other p1 runs the gate's task, and the parked login step is
                                // dropped.
                                gate.task.run();
                                Reporter reporter = UpgradeManager.getDownloader();
                                ((ReporterImpl) reporter).reportAction(ReportLevel.URGENT, "mini_real_name_reject");
                            }
                            realname = true;
                        }
                        if (realname) {
                            return;
                        }
                    }
                } else if (Intrinsics.areEqual("onLogout", msg)) {
                    // Logout closes the login UI and the event is still forwarded below.
                    MiniLoginPlugin.closeLoginUi(MiniLoginPlugin.this);
                }
                // Forwarding requires the current handler to still hold an activity.
                PayHandler loginUi = MiniLoginPlugin.this.loginUi;
                if (loginUi != null && loginUi.activity != null) {
                    LogJsonCallback mpay = NcgLogHolder.logger;
                    ((MpaySdkBridge) mpay).eventSink.send(event);
                }
            }
        };
        ((MpaySdkBridge) listenerService).listeners.add(stateListener);

        return null;
    }

    @Override
    public LoginImpl getLoginImpl() {
        return LoginImpl.M_PAY;
    }

    /**
     * Stores the callback, replacing any earlier one that had not fired, then starts SDK
     * authentication; the callback fires later from requestLogin or from onLoginSuccess.
     */
    @Override
    public void login(Context context, BooleanCallback callback) {
        loginCallback = callback;
        MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
        service.authenticate();
    }

    @Override
    public void openUserCenter() {
        // Opens the SDK user dialog through the bridge, which holds the SDK instance created in
        // setup.
        MpaySdkBridge service = (MpaySdkBridge) NcgLogHolder.logger;
        service.showUserDialog();
    }

    /**
     * Has nothing to undo; the listeners added in setup stay in place.
     */
    @Override
    public void release() {
    }
}
