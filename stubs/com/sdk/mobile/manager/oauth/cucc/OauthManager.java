package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

/**
 * Stand-in for China Unicom's SDK OauthManager: it reaches no gateway, so every request answers
 * code 1 (failure) with a message saying so.
 */
public class OauthManager {
    private static OauthManager instance;

    public final Context context;

    private OauthManager(Context context) {
        this.context = context;
    }

    public static synchronized OauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OauthManager(context);
        }
        return instance;
    }

    public void getAuthoriseCode(int timeoutSeconds, CallBack callBack) {
        // Answers at once on the calling thread and ignores the timeout, which bounds the real
        // SDK's gateway request.
        callBack.onResult(1, "no carrier gateway in this stand-in", 0, null, null);
    }
}
