/*
 * Passes a pay-channel signing callback to its activity by registering it with ApiManager's
 * signPayChannelCallbacks and storing the returned id, or -1 when there is no callback. The Intent
 * constructor turns the id back into the callback, or into null for -1.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.SignPayChannelCallback;

public class SignPayChannelIntent extends BaseIntent {
    public SignPayChannelCallback callback;

    public SignPayChannelIntent(Params params, SignPayChannelCallback callback) {
        super(params);
        this.callback = callback;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        long ret = callback != null ? ApiManager.getInstance().signPayChannelCallbacks.register(callback) : -1;
        putLong(bundle, IntentExtra.SIGN_PAY_CHANNEL_CALLBACK, ret);
    }

    public SignPayChannelIntent(Intent intent) {
        super(intent);
        long callbackId = getLong(intent, IntentExtra.SIGN_PAY_CHANNEL_CALLBACK);
        callback = callbackId != -1 ? ApiManager.getInstance().signPayChannelCallbacks.get(callbackId) : null;
    }
}
