package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for China Mobile's one-click login SDK (com.cmic.sso.sdk), which can't be had from
 * Maven Central. Only the members the app calls: getNetworkType tells the SIM's operator
 * ("operatortype": 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown) from the SIM's
 * MCC+MNC, and the connection ("networktype": 0 none, 1 mobile data, 2 Wi-Fi).
 */
public class AuthnHelper {
    private static AuthnHelper instance;

    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", operatorType(context));
            result.put("networktype", networkType(context));
        } catch (JSONException ignored) {
        }
        return result;
    }

    private static String operatorType(Context context) {
        String simOperator = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                simOperator = manager.getSimOperator();
            }
        } catch (Exception ignored) {
        }
        if (simOperator == null) {
            return "0";
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
            case "46013":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
            case "46012":
                return "3";
            default:
                return "0";
        }
    }

    private static String networkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "0";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
        } catch (Exception ignored) {
            return "0";
        }
    }

    /** Result code of a successful prefetch or sign-in in this SDK's answers. */
    public static final String RESULT_OK = "103000";

    /**
     * Asks the gateway for the masked number of this SIM; the answer ("resultCode",
     * "securityphone") comes to the listener. This stand-in reaches no gateway, so it always
     * answers that none could be had.
     */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        // appId and appKey are ignored here, while the SDK sends them to the carrier gateway to
        // identify the app.
        answerNoGateway(listener);
    }

    /** Asks the gateway for a sign-in token ("resultCode", "token"); answered as getPhoneInfo. */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerNoGateway(listener);
    }

    private static void answerNoGateway(final TokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("resultCode", "200023");
                    result.put("desc", "no carrier gateway in this stand-in");
                } catch (JSONException ignored) {
                }
                listener.onGetTokenComplete(result);
            }
        }, "AuthnHelper").start();
    }
}
