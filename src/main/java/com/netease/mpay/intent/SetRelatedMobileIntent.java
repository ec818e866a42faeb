/*
 * Passes a mobile-binding callback to the binding screen by registering it with ApiManager's
 * mobileBindCallbacks and storing the id. The Intent constructor looks it up again and gets null
 * when no id was stored.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.MobileBindCallback;

public class SetRelatedMobileIntent extends BaseIntent {
    public MobileBindCallback callback;

    public SetRelatedMobileIntent(Params params, MobileBindCallback mobileBindCallback) {
        super(params);
        this.callback = mobileBindCallback;
    }


    @Override
    public void fillBundle(Bundle bundle) {
        // No key is written for a null callback, so getLong returns -1 on the receiving side.
        if (callback != null) {
            putLong(bundle, IntentExtra.SET_RELATED_MOBILE_CALLBACK, ApiManager.getInstance().mobileBindCallbacks.register(callback));
        }
    }

    public SetRelatedMobileIntent(Intent intent) {
        super(intent);
        long callbackId = getLong(intent, IntentExtra.SET_RELATED_MOBILE_CALLBACK);
        callback = callbackId != -1 ? ApiManager.getInstance().mobileBindCallbacks.get(callbackId) : null;
    }
}
