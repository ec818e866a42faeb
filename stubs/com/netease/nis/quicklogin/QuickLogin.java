package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * Stand-in for the maker's quick-login SDK (one-click carrier login), which can't be had from
 * Maven Central. Only the members the app calls: the debug-log switch read by ViewUtils.logDebug,
 * the number prefetch of the login flow (PrefetchTask) and the one-pass token (OnePassLoginTask). This stand-in reaches no carrier
 * gateway, so a prefetch always reports that no number could be had, and a token request fails.
 */
public class QuickLogin {
    /** When true, the SDK's network helpers log under the "QuickLogin" tag. */
    public static boolean DEBUG = false;

    private static QuickLogin instance;

    public final Context context;
    /** The business id the app registered for quick login. */
    public String businessId;
    /** Seconds a number prefetch may take. */
    public static int prefetchNumberTimeout;

    private QuickLogin(Context context, String businessId) {
        this.context = context;
        this.businessId = businessId;
    }

    /** The one instance, set to the given business id. */
    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin(context, businessId);
        }
        instance.businessId = businessId;
        return instance;
    }

    public void setPrefetchNumberTimeout(int seconds) {
        prefetchNumberTimeout = seconds;
    }

    /** Asks the carrier for the masked number of this SIM; the answer comes to the listener. */
    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Answers at once on a worker thread with a null token, and the prefetch timeout
                // is never read, unlike the real SDK, which bounds the carrier request by it.
                listener.onGetMobileNumberError(null, "no carrier gateway in this stand-in");
            }
        }, "QuickLogin-prefetch").start();
    }

    /** Asks the carrier for a sign-in token of this SIM's number; no gateway answers here, so it fails. */
    public void onePass(final QuickLoginTokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenError(null, "no carrier gateway in this stand-in");
            }
        }, "QuickLogin-onePass").start();
    }
}
