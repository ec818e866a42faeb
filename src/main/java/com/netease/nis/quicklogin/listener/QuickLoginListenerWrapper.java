/*
 * Makes a QuickLoginListener's result callbacks run on the Android main thread. Each of the four
 * result callbacks captures its arguments and posts a Runnable to one shared main-looper Handler,
 * which later calls the same method on the wrapped listener. onExtendMsg is not forwarded and
 * always returns false.
 */
package com.netease.nis.quicklogin.listener;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class QuickLoginListenerWrapper implements QuickLoginListener {
    /**
     * The constructor does not check this; if it is null, each posted runnable throws
     * NullPointerException on the main thread.
     */
    public QuickLoginListener mBase;

    /**
     * Shared by every wrapper, so runnables posted from any thread run in posting order on the
     * main thread.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public QuickLoginListenerWrapper(QuickLoginListener base) {
        mBase = base;
    }

    @Override
    public boolean onExtendMsg(JSONObject extraObj) {
        return false;
    }

    @Override
    public void onGetMobileNumberSuccess(final String YDToken, final String mobileNumber) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBase.onGetMobileNumberSuccess(YDToken, mobileNumber);
            }
        });
    }

    @Override
    public void onGetMobileNumberError(final String YDToken, final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBase.onGetMobileNumberError(YDToken, msg);
            }
        });
    }

    @Override
    public void onGetTokenSuccess(final String YDToken, final String accessCode) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBase.onGetTokenSuccess(YDToken, accessCode);
            }
        });
    }

    @Override
    public void onGetTokenError(final String YDToken, final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBase.onGetTokenError(YDToken, msg);
            }
        });
    }
}
