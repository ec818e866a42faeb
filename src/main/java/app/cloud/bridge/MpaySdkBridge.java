/*
 * Turns results from MpayApi calls and SDK callbacks into JSON messages and pushes each one to
 * every registered listener. Each message has an "m" key naming the event, plus optional "p1"/"p2"
 * keys for its arguments or the user's fields for login and binding events. The public methods
 * start SDK actions; they need mpayApi assigned first and otherwise only log. The callback fields
 * are the objects the SDK reports back through, and each funnels into dispatchToListeners.
 */
package app.cloud.bridge;

import android.content.DialogInterface;
import android.util.Log;

import app.core.logging.api.LogJsonCallback;
import app.core.logging.sender.RetryingLogSender;

import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.DeviceTicketCallback;
import com.netease.mpay.ExitCallback;
import com.netease.mpay.GetCredentialsCallback;
import com.netease.mpay.GetCredentialsErrCode;
import com.netease.mpay.MobileBindCallback;
import com.netease.mpay.MpayApi;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.PaymentResult;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.UrsPidCallback;
import com.netease.mpay.User;
import com.netease.mpay.UserTicketCallback;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

// 将MpayApi的各种回调转换成JSON消息，分发给所有监听者
public final class MpaySdkBridge implements LogJsonCallback {

    /**
     * A set, so adding the same listener twice still delivers each message to it once. Iteration
     * order is not defined, and listeners must not add or remove entries while being notified, or
     * the loop fails with ConcurrentModificationException.
     */
    public HashSet<LogJsonListener> listeners = new HashSet<>(2);

    /**
     * Must be assigned before showRealnameDialog, showUserDialog, authenticate or queryAasLeftTime
     * do anything.
     */
    public MpayApi mpayApi;

    public final RetryingLogSender eventSink = new RetryingLogSender(true);

    /**
     * Queries synchronously and dispatches the answer straight away as "onQueryAASLeftTime" with
     * the text in p1, instead of waiting for a callback.
     */
    public void queryAasLeftTime() {
        if (mpayApi == null) {
            Log.e("queryAASLeftTime", "mpayApi is null skipping");
            return;
        }
        String leftTime = mpayApi.queryAASLeftTime();
        HashMap map = new HashMap(3);
        // m: 方法名，p1: 第一个参数，p2: 第二个参数
        map.put("m", "onQueryAASLeftTime");
        map.put("p1", leftTime);
        JSONObject object = new JSONObject(map);
        for(LogJsonListener l : listeners) {
            l.onJson(object);
        }
    }

    public void showRealnameDialog() {
        if (mpayApi == null) {
            Log.e("realnameVerfy", "mpayApi is null skipping");
            return;
        }
        // Passes realnameCallback so the dialog's outcome comes back as an "onSetRealnameCallback"
        // message.
        mpayApi.showRealnameDialog(realnameCallback, 253);
    }

    public void showUserDialog() {
        if (mpayApi == null) {
            Log.e("userCenter", "mpayApi is null skipping");
            return;
        }
        // No callback is passed here, so this method dispatches nothing for the dialog.
        mpayApi.showUserDialog(252);
    }


    public final void authenticate() {
        if (mpayApi == null) {
            Log.e("login", "mpayApi is null skipping");
            return;
        }
        // The callback is registered before authenticateUser so that events from this attempt
        // reach authCallback.
        mpayApi.setAuthenticationCallback(authCallback);
        mpayApi.authenticateUser(250);
    }

    /**
     * Receives account events from authentication. Events without data send only "m".
     * onAASLeftTime and onCheckResult put their two arguments in p1 and p2; a logged-in user with
     * 3600 seconds left gives {"m":"onAASLeftTime","p1":true,"p2":3600}.
     */
    public AuthenticationCallback authCallback = new AuthenticationCallback() {

        @Override
        public void onAASLeftTime(boolean isLogin, long leftTimeInSeconds) {
            HashMap map = new HashMap(3);
            // m: 方法名
            map.put("m", "onAASLeftTime");
            // p1: 参数1
            map.put("p1", isLogin);
            // p2: 参数2
            map.put("p2", leftTimeInSeconds);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onCheckResult(boolean result, boolean isTmpFlag) {
            HashMap map = new HashMap(3);
            map.put("m", "onCheckResult");
            map.put("p1", result);
            map.put("p2", isTmpFlag);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onDialogFinish() {
            // Events without arguments still produce an object with the m key, so listeners can
            // switch on m for every message.
            HashMap map = new HashMap(1);
            map.put("m", "onDialogFinish");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onGuestBindSuccess(User user) {
            HashMap map = new HashMap(2);
            map.put("m", "onGuestBindSuccess");
            MpaySdkBridge.putUserFields(MpaySdkBridge.this, map, user);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onLoginSuccess(User user) {
            HashMap map = new HashMap(2);
            map.put("m", "onLoginSuccess");
            // The user's fields, including uid and token, go at the top level of the message
            // rather than under p1.
            MpaySdkBridge.putUserFields(MpaySdkBridge.this, map, user);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onLogout(String reason, boolean clearAccounts) {
            HashMap map = new HashMap(3);
            map.put("m", "onLogout");
            // p1 is the reason text and p2 the clearAccounts flag exactly as the SDK passed them.
            map.put("p1", reason);
            map.put("p2", clearAccounts);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onReachAASTimeout() {
            HashMap map = new HashMap(1);
            map.put("m", "onReachAASTimeout");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onRealNameVerified() {
            HashMap map = new HashMap(1);
            map.put("m", "onRealNameVerified");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };


    /**
     * Reports a finished payment: p1 is the code given to the callback and p2 the code read from
     * the PaymentResult, so a listener sees both.
     */
    public PaymentCallback paymentCallback = new PaymentCallback() {

        @Override
        public void onFinish(int code, PaymentResult result) {
            HashMap map = new HashMap(3);
            map.put("m", "onPayment");
            map.put("p1", code);
            map.put("p2", result.getCode());
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * Used by each callback field; it is static and takes the bridge explicitly, so the anonymous
     * classes pass MpaySdkBridge.this.
     */
    public static void dispatchToListeners(MpaySdkBridge bridge, JSONObject ob) {
        for(LogJsonListener l : bridge.listeners) {
            l.onJson(ob);
        }
    }

    /**
     * Copies the User's public fields into map under keys of the same names; used by the
     * guest-bind, login and mobile-bind callbacks.
     */
    public static void putUserFields(MpaySdkBridge bridge, HashMap map, User user) {
        map.put("devId", user.devId);
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("type", user.type);
        map.put("originGuestUid", user.originGuestUid);
        map.put("nickname", user.nickname);
        map.put("avatarUrl", user.avatarUrl);
        map.put("realnameSet", user.realnameSet);
        map.put("mobileBindStatus", user.mobileBindStatus);
        map.put("extAccessToken", user.extAccessToken);
        map.put("extInfo", user.extInfo);
        map.put("platform", user.platform);
        map.put("isNeedAAS", user.isNeedAAS);
    }

    public SetRealnameCallback realnameCallback = new SetRealnameCallback() {

        @Override
        public void onFinish(int code) {
            HashMap map = new HashMap(3);
            map.put("m", "onSetRealnameCallback");
            map.put("p1", code);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * This, the device-ticket and the ursPid callbacks share one layout: onFailure sends the
     * numeric code in p1 and the tip text in p2, and onSuccess sends the returned string in p1.
     */
    public UserTicketCallback userTicketCallback = new UserTicketCallback() {

        @Override
        public void onFailure(int code, String tip) {
            HashMap map = new HashMap(3);
            map.put("m", "onUserTicketFailure");
            map.put("p1", code);
            map.put("p2", tip);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onSuccess(String userTicket) {
            HashMap map = new HashMap(2);
            map.put("m", "onUserTicketSuccess");
            map.put("p1",userTicket);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    public DeviceTicketCallback deviceTicketCallback = new DeviceTicketCallback() {

        @Override
        public void onFailure(int code, String tip) {
            HashMap map = new HashMap(3);
            map.put("m", "onDeviceTicketFailure");
            map.put("p1", code);
            map.put("p2", tip);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onSuccess(String deviceTicket) {
            HashMap map = new HashMap(2);
            map.put("m", "onDeviceTicketSuccess");
            map.put("p1",deviceTicket);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    public UrsPidCallback ursPidCallback = new UrsPidCallback() {

        @Override
        public void onFailure(int code, String tip) {
            HashMap map = new HashMap(3);
            map.put("m", "onUrsPidFailure");
            map.put("p1", code);
            map.put("p2", tip);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onSuccess(String ursPid) {
            HashMap map = new HashMap(2);
            map.put("m", "onUrsPidSuccess");
            map.put("p1",ursPid);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * Failure carries only the numeric code from GetCredentialsErrCode, with no p2; success puts
     * the whole credentials map in p1.
     */
    public GetCredentialsCallback credentialsCallback = new GetCredentialsCallback() {

        @Override
        public void onFail(GetCredentialsErrCode errCode) {
            HashMap map = new HashMap(2);
            map.put("m", "onGetCredentialsFailure");
            map.put("p1", errCode.getCode());
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onSuccess(Map<String, String> credentials) {
            HashMap map = new HashMap(2);
            map.put("m", "onGetCredentialsSuccess");
            map.put("p1",credentials);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * The exit prompt's two outcomes map to "onExitGameCancel" and "onExitGame", with no
     * arguments.
     */
    public ExitCallback exitCallback = new ExitCallback() {

        @Override
        public void onCancel() {
            HashMap map = new HashMap(1);
            map.put("m", "onExitGameCancel");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onExit() {
            HashMap map = new HashMap(1);
            map.put("m", "onExitGame");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * Reports the user after a mobile binding finishes, with the same flattened user fields as a
     * login.
     */
    public MobileBindCallback mobileBindCallback = new MobileBindCallback() {

        @Override
        public void onFinish(User user) {
            HashMap map = new HashMap(2);
            map.put("m", "onBindMobileFinish");
            MpaySdkBridge.putUserFields(MpaySdkBridge.this, map, user);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * Forwards clicks on links in text parsed by NtSdkTagParser; the two URL-bearing clicks put
     * the URL in p1.
     */
    public NtSdkTagParser.OnSpanClickListener spanClickListener = new NtSdkTagParser.OnSpanClickListener() {

        @Override
        public void onFFRulesClicked(String url) {
            HashMap map = new HashMap(2);
            map.put("m", "onFFRulesClicked");
            map.put("p1",url);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onRealnameClicked() {
            HashMap map = new HashMap(1);
            map.put("m", "onRealnameClicked");
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }

        @Override
        public void onUrsRealnameClicked(String url) {
            HashMap map = new HashMap(2);
            map.put("m", "onUrsRealnameClicked");
            map.put("p1", url);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

    /**
     * p1 is the which value Android passes for the clicked button, e.g.
     * DialogInterface.BUTTON_POSITIVE (-1) for the positive button.
     */
    public DialogInterface.OnClickListener aasDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialoginterface, int which) {
            HashMap map = new HashMap(2);
            map.put("m", "onAASDialogOKListener");
            map.put("p1", which);
            JSONObject ob = new JSONObject(map);
            MpaySdkBridge.dispatchToListeners(MpaySdkBridge.this, ob);
        }
    };

}
