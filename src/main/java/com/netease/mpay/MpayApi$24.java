/*
 * After the permission step, starts a real-name check task for the game. Its result goes to
 * MpayApi$24$1, which reads the callback, force flag, message and request code stored here.
 */
package com.netease.mpay;

import com.netease.mpay.login2.RealNameCheckTask;

public class MpayApi$24 implements ApiManager.PermissionGrantedCallback {
    public final MpayApi api;

    public final SetRealnameCallback callback;

    public final boolean force;

    public final String message;

    public final Integer requestCode;

    public MpayApi$24(final MpayApi api, SetRealnameCallback callback, boolean force, String message, Integer requestCode) {
        this.api = api;
        this.callback = callback;
        this.force = force;
        this.message = message;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        // A new task is created and executed on each grant.
        new RealNameCheckTask(api.activity, api.gameId, new MpayApi$24$1(this)).execute();
    }
}
