/*
 * Routes login requests from other apps into the running game through a process-wide singleton. If
 * no GameListener is registered yet, notifyDaShenLogin and notifyCBGLogin start the app's launch
 * activity and record a pending flag in DaShenState or CbgState; otherwise they call the listener
 * at once. setListener hands over a queued Cbg login as soon as a listener appears. CbgState can
 * also hold back one authentication call while blocking is on, and replays it through
 * notifyBlockedMethodCall when blocking is turned off. CbgCallbackInfo carries the caller's reply
 * target, checks it against allow lists passed in by the caller, and sends the result back as a
 * URL or as an explicit activity intent.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.IntentExtra;
import com.netease.mpay.widget.WidgetUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MpayRoute {
    /**
     * Holds the pending flag that notifyDaShenLogin sets when no listener is registered; volatile
     * so a read on another thread sees the latest write.
     */
    public final static class DaShenState {
        public volatile boolean shouldDaShenLogin = false;

        public void setShouldDaShenLogin(boolean shouldDaShenLogin) {
            Logger.log("MpayRoute: setShouldDaShenLogin to : " + shouldDaShenLogin);
            this.shouldDaShenLogin = shouldDaShenLogin;
        }

        public boolean getShouldDaShenLogin() {
            return shouldDaShenLogin;
        }
    }

    /**
     * Shared state for the Cbg flow: a pending login with its callback info, and a one-slot buffer
     * for an authentication call held back while blocking is on. The setters and getters
     * synchronize on this object, so the flag and the info change together.
     */
    public final static class CbgState {
        public volatile boolean shouldCbgLogin = false;
        public  volatile CbgCallbackInfo cbgCallbackInfo = null;

        public volatile boolean shouldBlockCalls = false;
        public volatile BlockedCall blockedCall = null;

        /**
         * Immutable record of a held-back call; requestCode is boxed and may be null.
         */
        public static final class BlockedCall {
            public final String methodName;
            public final Integer requestCode;

            public BlockedCall(String methodName, Integer requestCode) {
                this.methodName = methodName;
                this.requestCode = requestCode;
            }
        }

        /**
         * Only a change from true to false replays the stored call; setting false twice, or
         * setting true again, does not. Example: blockLoginCall("authenticateUser", 7) while
         * blocking stores the call, then setShouldBlockCalls(false) calls
         * notifyBlockedMethodCall("authenticateUser", 7) and empties the slot. The replay runs
         * while this object's lock is held and before the flag is stored as false, so a
         * blockLoginCall made from inside the listener still sees blocking on.
         */
        public synchronized void setShouldBlockCalls(boolean shouldBlockCalls) {
            if (this.shouldBlockCalls && !shouldBlockCalls) {
                /* 解除阻塞时补发被拦截的登录调用 */
                if (null != blockedCall) {
                    MpayRoute.getInstance().notifyBlockedMethodCall(blockedCall.methodName, blockedCall.requestCode);
                    blockedCall = null;
                }
            }
            this.shouldBlockCalls = shouldBlockCalls;
        }

        /**
         * Writes the flag and the info together under the lock; setListener passes false with null
         * to clear both after delivery.
         */
        public synchronized void setShouldCbgLogin(boolean shouldCbgLogin, CbgCallbackInfo cbgCallbackInfo) {
            Logger.log("MpayRoute: setShouldCBGLogin to : " + shouldCbgLogin);
            this.shouldCbgLogin = shouldCbgLogin;
            this.cbgCallbackInfo = cbgCallbackInfo;
        }

        public synchronized boolean getShouldCbgLogin() {
            return shouldCbgLogin;
        }

        /**
         * Returns true and records the call only when blocking is on and the name is exactly one
         * of the two authentication methods; any other name passes with false. A later blocked
         * call overwrites the earlier one, so only the latest is replayed.
         */
        public synchronized boolean blockLoginCall(String methodName, Integer requestCode) {
            boolean block = shouldBlockCalls &&
                    ("authenticateUser".equals(methodName) || "quickAuthenticateUser".equals(methodName));
            if (block) {
                this.blockedCall = new BlockedCall(methodName, requestCode);
                Logger.log("MpayRoute: blockCallLoginMethod : methodName = " + methodName);
            }
            return block;
        }
    }

    /**
     * Reply target of a Cbg login request. Type "1" replies by opening callbackUrl, and type "2"
     * replies by starting an activity in callbackPkgName. With any other type, verifyCaller and
     * isAvailable return false and both send methods do nothing.
     */
    public final static class CbgCallbackInfo {
        static {
            /** 相互信任的app域名授权列表，app间跳转 */
            new ArrayList<Origin>() {{
                add(new Origin("https", "trade.example"));
            }};

            /** 相互信任的app授权列表，app间跳转 */
            new ArrayList<PkgSignature>() {{
                add(new PkgSignature("com.netease.cbg", "07f55e16bef6eb8a7ca20f2cffa222ce"));
                add(new PkgSignature("com.netease.cbg.debug", "2bb1856d44af5187570f47ee7a79fac1"));
            }};
        }

        public final String type;
        public final String reqCode;
        public final String callbackUrl;
        public final String callbackPkgName;

        public CbgCallbackInfo(String type, String reqCode, String callbackUrl, String callbackPkgName) {
            this.type = type;
            this.reqCode = reqCode;
            this.callbackUrl = callbackUrl;
            this.callbackPkgName = callbackPkgName;
        }

        /**
         * 读取出错或无效将返回false
         */
        public boolean verifyCaller(Context context, JSONArray authorizeApps, JSONArray authorizedOrigins) {
            // For type "1" the caller passes only when the URL's protocol and host equal an entry
            // of authorizedOrigins. For type "2" the package must be listed in authorizeApps, be
            // installed, and pass the signature check. Anything else, including null lists, yields
            // false.
            if ("1".equals(type)) {
                /*
                 * 仅处理有效协议和域名的跳转参数
                 */
                Origin origin = TextUtils.isEmpty(callbackUrl) ? null : parseOrigin(callbackUrl);
                if (origin == null || TextUtils.isEmpty(origin.protocol) || TextUtils.isEmpty(origin.host)) {
                    return false;
                }
                /**
                 * 判断是否是相互信任的域名列表之一
                 */
                ArrayList<Origin> origins = new ArrayList<>();
                if (null != authorizedOrigins) {
                    try {
                        for (int i = 0; i < authorizedOrigins.length(); i++) {
                            String str = authorizedOrigins.getString(i);
                            URL url = new URL(str);
                            origins.add(new Origin(url.getProtocol(), url.getHost()));
                        }
                    } catch (JSONException | MalformedURLException e) {
                        Logger.logException(e);
                    }
                }
                return origins.size() > 0 && origins.contains(origin);
            } else if ("2".equals(type)) {
                if (TextUtils.isEmpty(callbackPkgName)) {
                    return false;
                }
                /**
                 * 判断是否是相互信任的app列表之一
                 */
                ArrayList<PkgSignature> pkgSignatures = new ArrayList<>();
                // Same partial-parse rule: a JSON error stops at the failing object and keeps
                // earlier pairs; each object must hold both pkg_name and pkg_sign as strings.
                if (null != authorizeApps) {
                    try {
                        for (int i = 0; i < authorizeApps.length(); i++) {
                            JSONObject object = authorizeApps.getJSONObject(i);
                            pkgSignatures.add(new PkgSignature(
                                        object.getString("pkg_name"),
                                        object.getString("pkg_sign")
                                    ));
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }

                // Only the first entry whose pkg_name equals the caller's package decides the
                // result; later entries with the same name are never tried.
                for (PkgSignature item : pkgSignatures) {
                    if (TextUtils.equals(callbackPkgName, item.pkgName)) {
                        boolean appExists = PackageUtils.isAppInstalled(context, callbackPkgName);
                        // The signature is checked only when the app is installed; the comparison
                        // format is set by PackageUtils.checkSignature.
                        boolean u4SignatureMatch = appExists && PackageUtils.checkSignature(
                                              context, callbackPkgName, item.pkgSign);
                        Logger.log("MpayRoute: " + String.valueOf(appExists) + " " + String.valueOf(u4SignatureMatch));
                        return appExists && u4SignatureMatch;
                    }
                }
            }
            return false;
        }

        /**
         * Compared field by field with TextUtils.equals, so two null fields count as equal;
         * ArrayList.contains in verifyCaller relies on this equals.
         */
        public static final class Origin {
            public final String protocol;
            public final String host;

            public Origin(String protocol, String host) {
                this.protocol = protocol;
                this.host = host;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (obj == null || getClass() != obj.getClass()) return false;
                Origin origin = (Origin) obj;
                return TextUtils.equals(protocol, origin.protocol) && TextUtils.equals(host, origin.host);
            }
        }

        public static final class PkgSignature {
            public final String pkgName;
            public final String pkgSign;

            public PkgSignature(String pkgName, String pkgSign) {
                this.pkgName = pkgName;
                this.pkgSign = pkgSign;
            }
        }

        /**
         * Returns null instead of throwing when the string has no protocol or an unknown protocol,
         * for example "trade/login" with no scheme.
         */
        public static Origin parseOrigin(String callbackUrl) {
            try {
                URL url = new URL(callbackUrl);
                return new Origin(url.getProtocol(), url.getHost());
            } catch (MalformedURLException e) {
                Logger.logException(e);
            }
            return null;
        }

        /**
         * Rebuilds the info from the same four extras that saveToBundle writes, so the object
         * round-trips through an Intent or a Bundle.
         */
        public static CbgCallbackInfo fromIntent(Intent intent) {
            return new CbgCallbackInfo(
                    BaseIntent.getString(intent, IntentExtra.CBG_TYPE),
                    BaseIntent.getString(intent, IntentExtra.CBG_REQ_CODE),
                    BaseIntent.getString(intent, IntentExtra.CBG_CALLBACK_URL),
                    BaseIntent.getString(intent, IntentExtra.CBG_CALLBACK_PKG_NAME)
            );
        }

        public void saveToBundle(Bundle bundle) {
            BaseIntent.putString(bundle, IntentExtra.CBG_TYPE, type);
            BaseIntent.putString(bundle, IntentExtra.CBG_REQ_CODE, reqCode);
            BaseIntent.putString(bundle, IntentExtra.CBG_CALLBACK_URL, callbackUrl);
            BaseIntent.putString(bundle, IntentExtra.CBG_CALLBACK_PKG_NAME, callbackPkgName);
        }

        /**
         * A weaker test than verifyCaller: it checks only that the reply target is usable (the URL
         * parses, or the package is installed), not that it is on any allow list.
         */
        public boolean isAvailable(Context context) {
            if ("1".equals(type)) {
                return !TextUtils.isEmpty(callbackUrl) && null != parseOrigin(callbackUrl);
            } else if ("2".equals(type)) {
                return !TextUtils.isEmpty(callbackPkgName) && PackageUtils.isAppInstalled(context, callbackPkgName);
            }
            return false;
        }

        /**
         * A ret_code of 4 maps to code "1" with message "cancel"; every other value maps to "2"
         * with "fail". Any exception, such as Uri.parse on a null callbackUrl or a missing target
         * activity, is logged and swallowed, so the caller gets no signal.
         */
        public void sendCancelOrFail(Activity ctx, int ret_code, String errorMsg) {
            boolean cancel = (ret_code == 4);
            String code = cancel ? "1" : "2";
            try {
                String msg = cancel ? "cancel" : "fail";
                if ("1".equals(type)) {
                    Uri callback_uri = Uri.parse(callbackUrl).buildUpon()
                            .appendQueryParameter("mpay_third_code", code)
                            .appendQueryParameter("mpay_third_msg", msg)
                            .build();
                    WidgetUtils.openUrl(ctx, callback_uri.toString());
                } else if ("2".equals(type)) {
                    Intent intent = new Intent();
                    // The intent names a fixed activity class inside the caller's package, and
                    // NEW_TASK starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(callbackPkgName, "com.netease.cbg.urssdk.ui.activity.UrsLoginActivity");
                    intent.putExtra("req_code", reqCode);
                    intent.putExtra("cross_app_type", "mpay_auth_login_callback");
                    intent.putExtra("mpay_third_code", code);
                    intent.putExtra("mpay_third_msg", msg);
                    ctx.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        /**
         * Success sends code "0" and message "ok" plus the ticket, along the same two routes;
         * exceptions are swallowed the same way as in sendCancelOrFail.
         */
        public void sendSuccess(Activity ctx, String ticket) {
            try {
                if ("1".equals(type)) {
                    Uri callback_uri = Uri.parse(callbackUrl).buildUpon()
                            .appendQueryParameter("mpay_third_code", "0")
                            .appendQueryParameter("mpay_third_msg", "ok")
                            .appendQueryParameter("mpay_user_ticket", ticket)
                            .build();
                    WidgetUtils.openUrl(ctx, callback_uri.toString());
                } else if ("2".equals(type)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(callbackPkgName, "com.netease.cbg.urssdk.ui.activity.UrsLoginActivity");
                    intent.putExtra("req_code", reqCode);
                    intent.putExtra("cross_app_type", "mpay_auth_login_callback");
                    intent.putExtra("mpay_third_code", "0");
                    intent.putExtra("mpay_third_msg", "ok");
                    intent.putExtra("mpay_user_ticket", ticket);
                    ctx.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile MpayRoute instance = null;

    public final CbgState cbgState = new CbgState();
    public final DaShenState daShenState = new DaShenState();

    /**
     * Reads the MPAY_ROUTE_JF_GAME_ID meta-data declared on MpayRouteActivity. Returns null when
     * the activity is not found or has no meta-data, since the resulting NullPointerException is
     * caught. It also returns null when the key is absent.
     */
    public static String getGameId(Context ctx) {
        try {
            ComponentName componentName = new ComponentName(ctx, MpayRouteActivity.class);
            ActivityInfo activityInfo = ctx.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            String metaData = activityInfo.metaData.getString("MPAY_ROUTE_JF_GAME_ID");
            Logger.log("MpayRoute: MPAY_ROUTE_JF_GAME_ID : " + metaData + " componentName : " + componentName);
            return metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * A null listener is taken to mean the game is not running: the app's launch intent starts
     * with no transition animation, and the flag is set for later. Otherwise the listener is
     * called at once on the caller's thread.
     */
    public void notifyDaShenLogin(Activity appStartActivity) {
        if (null == listener) {
            Logger.log("MpayRoute: notifyDaShenLogin : game not start，start game");

            Intent launchIntent = appStartActivity.getPackageManager().getLaunchIntentForPackage(appStartActivity.getPackageName());
            appStartActivity.startActivity(launchIntent);
            appStartActivity.overridePendingTransition(0, 0);
            daShenState.setShouldDaShenLogin(true);
        } else {
            Logger.log("MpayRoute: notifyDaShenLogin : game is running，notify MpayApi");
            listener.onDaShenLogin();
        }
    }

    /**
     * Same pattern as notifyDaShenLogin; the callbackInfo waits in cbgState until setListener
     * hands it over.
     */
    public void notifyCBGLogin(Activity appStartActivity, CbgCallbackInfo callbackInfo) {
        if (null == listener) {
            Logger.log("MpayRoute: notifyCBGLogin : game not start，start game");

            Intent launchIntent = appStartActivity.getPackageManager().getLaunchIntentForPackage(appStartActivity.getPackageName());
            appStartActivity.startActivity(launchIntent);
            appStartActivity.overridePendingTransition(0, 0);
            cbgState.setShouldCbgLogin(true, callbackInfo);
        } else {
            Logger.log("MpayRoute: notifyCBGLogin : game is running，notify MpayApi");
            listener.onCbgLogin(callbackInfo);
        }
    }

    /**
     * With no listener the call is only logged and is not stored, so a call released before a
     * listener is set goes no further.
     */
    public void notifyBlockedMethodCall(String methodName, Integer requestCode) {
        if (null == listener) {
            Logger.log("MpayRoute: notifyBlockedMethodCall : game not start，ignore");
        } else {
            Logger.log("MpayRoute: notifyBlockedMethodCall : methodName = " + methodName +
                     ", requestCode = " + String.valueOf(requestCode));
            listener.onBlockedMethodCall(methodName, requestCode);
        }
    }

    /**
     * Callbacks the game registers through setListener; the notify methods and setListener call
     * them synchronously.
     */
    public interface GameListener {
        void onDaShenLogin();

        void onCbgLogin(CbgCallbackInfo info);

        void onBlockedMethodCall(String methodName, Integer requestCode);
    }

    public GameListener listener;

    /**
     * Registering a listener delivers any Cbg login queued while the game was not running, then
     * clears the queue so it fires only once. Passing null just unregisters. The check and the
     * clear take the cbgState lock separately, not as one step.
     */
    public void setListener(GameListener listener) {
        this.listener = listener;
        if (null != this.listener && cbgState.getShouldCbgLogin()) {
            this.listener.onCbgLogin(cbgState.cbgCallbackInfo);
            cbgState.setShouldCbgLogin(false, null);
        }
    }

    public static MpayRoute getInstance() {
        if (null == instance) {
            synchronized (MpayRoute.class) {
                if (null == instance) {
                    instance = new MpayRoute();
                }
            }
        }
        return instance;
    }
}
