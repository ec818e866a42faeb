/*
 * Wraps a UCEntryCallback so that failures and real-name status pass straight through on the
 * caller's thread, while close is re-posted to the given Handler. A null wrapped callback turns
 * every event into a no-op.
 */
package com.netease.mpay;

import android.os.Handler;

public class MpayApi$15 implements UCEntryCallback {
    public final Handler handler;

    public final UCEntryCallback callback;

    public MpayApi$15(MpayApi api, Handler handler, UCEntryCallback uCEntryCallback) {
        this.handler = handler;
        callback = uCEntryCallback;
    }

    @Override
    public void onFailure(int code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }

    @Override
    public void onRealnameStatus(Boolean needCheck, Integer realnameStatus) {
        if (callback != null) {
            callback.onRealnameStatus(needCheck, realnameStatus);
        }
    }

    @Override
    public void onClose() {
        // Posting rather than calling defers onClose until the handler's looper runs it, after the
        // current call returns.
        handler.post(new MpayApi$15$1(this));
    }
}
