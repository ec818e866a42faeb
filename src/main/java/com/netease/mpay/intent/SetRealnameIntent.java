/*
 * Carries a real-name callback, with a force flag and a message, to the real-name screen. The
 * callback is registered with ApiManager's setRealnameCallbacks and travels by id.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.SetRealnameCallback;

public class SetRealnameIntent extends BaseIntent {
    public SetRealnameCallback callback;
    public boolean force;
    public String message;

    public SetRealnameIntent(boolean force, String message, Params params, SetRealnameCallback callback) {
        super(params);
        this.callback = callback;
        this.force = force;
        this.message = message;
    }

    /**
     * Defaults to not forced and no message.
     */
    public SetRealnameIntent(Params params, SetRealnameCallback callback) {
        super(params);
        this.callback = callback;
        this.force = false;
        this.message = null;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // The message and force flag are written only when a callback is present; otherwise the
        // receiver reads message as null and force as false.
        if (callback != null) {
            putLong(bundle, IntentExtra.SET_REALNAME_CALLBACK, ApiManager.getInstance().setRealnameCallbacks.register(callback));
            putString(bundle, IntentExtra.SET_REALNAME_MSG, message);
            putBoolean(bundle, IntentExtra.SET_REALNAME_FORCE,force);
        }
    }

    public SetRealnameIntent(Intent intent) {
        super(intent);
        long callbackId = getLong(intent, IntentExtra.SET_REALNAME_CALLBACK);
        callback = callbackId != -1 ? ApiManager.getInstance().setRealnameCallbacks.get(callbackId) : null;
        message = getString(intent,IntentExtra.SET_REALNAME_MSG);
        force = getBoolean(intent,IntentExtra.SET_REALNAME_FORCE);
    }
}
