/*
 * Keeps one shared bridge object holding the plugin executors registered for login and for pay,
 * plus an optional MpayZennoRioHandler used as a key/value source. getExtraData builds a JSON
 * string from three sources: the executors' "info" data (only when the plugin reports VERSION 2 or
 * more), the handler's "extra_data" entries and a fixed set of handler keys. Static helpers keep
 * an "isNewUser" flag in the "mpay_login_memo" preferences and read the plugin version once by
 * reflection. login starts a ThirdPartyLoginTask only after ApiManager grants permissions.
 */
package com.netease.mpay.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.mpay.ApiManager;
import com.netease.mpay.AuthCallbackHandler;
import com.netease.mpay.BackgroundAuthenticationCallback;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.UserExt;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.ThirdPartyLoginTask;
import com.netease.mpay.plugin.Action;
import com.netease.mpay.plugin.MPayPluginExecutor;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.StatTracker;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MPayBridge {
    /**
     * Set lazily by getInstance, which returns this same object on every later call.
     */
    public static MPayBridge instance = null;
    public MpayZennoRioHandler zennoRioHandler;
    /**
     * Both executors are volatile, so an executor stored by registerExecutor on one thread is seen
     * by getInfoExtra and the support checks on another.
     */
    public volatile MPayPluginExecutor loginExecutor = null;
    public volatile MPayPluginExecutor payExecutor = null;

    /**
     * -1 means the version has not been looked up yet; getPluginVersion replaces it with the
     * reflected VERSION, or 0 when the lookup fails, and returns the cached value from then on.
     */
    public static int cachedVersion = -1;

    /**
     * Writes false to the flag that isNewUser reads with a default of true, so until this runs
     * every caller sees a new user; apply saves to disk in the background.
     */
    public static void markNotNewUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mpay_login_memo", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isNewUser", false).apply();
        Logger.log("mpay-cloudNow set is not new user");
    }

    // Copies every entry of the handler's "extra_data" JSON into the given object
    private void appendExtraData(JSONObject extra) {
        if (zennoRioHandler == null) {
            return;
        }
        try {
            String json = zennoRioHandler.getValue("extra_data");
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys already present are overwritten, so info {"a":1} merged with extra_data
                    // {"a":2} yields a=2.
                    extra.put(key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static boolean isNewUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mpay_login_memo", Context.MODE_PRIVATE);
        Logger.log("mpay-cloudGet isNewUser value:" + sp.getBoolean("isNewUser", true));
        return sp.getBoolean("isNewUser", true);
    }

    public static int getPluginVersion() {
        if (cachedVersion >= 0) {
            return cachedVersion;
        }
        try {
            Class<?> pc = Class.forName("com.netease.mpay.plugin.MPayPluginExecutor");
            Field versionField = pc.getField("VERSION");
            // VERSION is a static field, so the argument to get is ignored. Any failure falls
            // through to 0, such as a missing class or field or a value that is not an Integer.
            cachedVersion = (int) versionField.get(pc);
        } catch (Exception e) {
            Logger.logException(e);
            cachedVersion = 0;
        }
        return cachedVersion;
    }

    public static MPayBridge getInstance() {
        if (instance == null) {
            synchronized (MPayBridge.class) {
                if (instance == null) {
                    instance = new MPayBridge();
                }
            }
        }
        return instance;
    }

    private JSONObject getInfoExtra() {
        // Plugins below version 2, including the 0 recorded when the lookup failed, contribute no
        // info data.
        if (getPluginVersion() < 2) {
            return null;
        }
        String json = null;
        if (loginExecutor != null) {
            json = loginExecutor.getExtraDataSync("info");
        }
        // The pay executor is asked only when the login executor is missing or returned an empty
        // string.
        if (TextUtils.isEmpty(json) && payExecutor != null) {
            json = payExecutor.getExtraDataSync("info");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    public MPayPluginExecutor getLoginExecutor() {
        return loginExecutor;
    }

    public void login(String accountName
            , String auth
            , String authSig
            , String riskRiskToken
            , String extraData
            , Context context
            , String appId
            , String channel
            , MpayConfig config
            , BackgroundAuthenticationCallback callback) {
        // Without a callback nothing is started; the attempt is only recorded as a failed login.
        if (callback == null) {
            StatTracker.trackLoginFinish(context, appId, (Integer) null, "fail");
            return;
        }
        // context is cast to Activity here and in the task, so it must be an Activity; the login
        // task is built and run only from the permission-granted callback.
        ApiManager.getInstance().loginWithPermissions((Activity) context, appId, channel, config, new ApiManager.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted() {
                ThirdPartyLoginTask task = new ThirdPartyLoginTask((Activity) context,
                        appId,
                        channel,
                        new LoginTask.LoginOptions(),
                        accountName,
                        auth,
                        authSig,
                        riskRiskToken,
                        extraData,
                        true,
                        new LoginTask.LoginCallback() {
                            @Override
                            public void onError(TaskCallback.ErrorCode ec, String msg) {
                                // Only the message is forwarded; the error code is not passed to
                                // the callback.
                                callback.onLoginFail(msg);
                            }

                            @Override
                            public void onSuccess(String channel, UserInfoResponse2 userInfo) {
                                UserExt result = new UserExt(channel, userInfo);
                                callback.onLoginSuccess(result);
                            }
                        });
                task.execute();
            }
        }, null, null, new AuthCallbackHandler.BackgroundAuthHandler(callback));
    }

    public MPayPluginExecutor getPayExecutor() {
        return payExecutor;
    }

    public boolean isLoginSupported() {
        // Each check needs a registered executor that also reports support.
        return getLoginExecutor() != null && getLoginExecutor().isSupport();
    }

    public boolean isPaySupported() {
        return getPayExecutor() != null && getPayExecutor().isSupport();
    }

    public boolean hasPluginCallback() {
        boolean isExist = false;
        try {
            Class.forName("com.netease.mpay.plugin.Callback");
            isExist = true;
        } catch (Throwable e) {
        }
        Logger.log("mpay-cloud,isPluginCallbackExist:" + isExist);
        return isExist;
    }

    public String getExtraData() {
        JSONObject json = new JSONObject();
        try {
            JSONObject extra = getInfoExtra();
            Logger.log("MPayBridge: extraJson1 = " + extra);
            if (extra == null) {
                extra = new JSONObject();
            }
            appendExtraData(extra);
            json.put("extra", extra);
            // org.json drops a key whose value is put as null, so handler keys with no value are
            // left out; without a handler the result holds only "extra".
            if (zennoRioHandler != null) {
                json.put("client_ip", zennoRioHandler.getValue("client_ip"));
                json.put("cid", zennoRioHandler.getValue("cid"));
                json.put("cid_time", zennoRioHandler.getValue("cid_time"));
                json.put("source", zennoRioHandler.getValue("source"));
                json.put("uid", zennoRioHandler.getValue("uid"));
                json.put("device_id", zennoRioHandler.getValue("device_id"));
                json.put("source_info", zennoRioHandler.getValue("source_info"));
            }
            String extraDataAll = json.toString();
            Logger.log("MPayBridge: extraDataAll = " + extraDataAll);
            return extraDataAll;
        } catch (JSONException e) {
            Logger.logException(e);
            return null;
        }
    }

    public void registerExecutor(MPayPluginExecutor executor) {
        // Executors for any other action are ignored, and a second executor for the same action
        // replaces the first.
        if (executor.getAction() == Action.LOGIN) {
            this.loginExecutor = executor;
        } else if (executor.getAction() == Action.PAY) {
            this.payExecutor = executor;
        }
    }

    public void registerMpayZennoRioHandler(MpayZennoRioHandler handler) {
        Logger.log("MPayBridge: registerMpayZennoRioHandler");
        this.zennoRioHandler = handler;
    }
}
