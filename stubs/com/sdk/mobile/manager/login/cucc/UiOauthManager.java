package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

/**
 * Stand-in for China Unicom's SDK UiOauthManager: it reaches no gateway, so every request answers
 * code 1 (failure) with a message saying so.
 */
public class UiOauthManager {
    private static UiOauthManager instance;

    public final Context context;

    private UiOauthManager(Context context) {
        this.context = context;
    }

    public static synchronized UiOauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new UiOauthManager(context);
        }
        return instance;
    }

    public void login(int timeoutSeconds, CallBack callBack) {
        // Answers at once on the calling thread and ignores the timeout, which bounds the real
        // SDK's gateway request.
        callBack.onResult(1, "no carrier gateway in this stand-in", 0, null, null);
    }
}
