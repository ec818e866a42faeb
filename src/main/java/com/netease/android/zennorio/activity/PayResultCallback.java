/*
 * A single Callback2 type whose index picks its behaviour: DEFAULT (0) does nothing and CANCEL (1)
 * logs a pay-cancel line. Any other index also does nothing.
 */
package com.netease.android.zennorio.activity;

import app.xlog.XLogFileUtil;
import app.utils.Callback2;

public final class PayResultCallback implements Callback2 {
    public static final PayResultCallback DEFAULT = new PayResultCallback(0);
    public static final PayResultCallback CANCEL = new PayResultCallback(1);

    public final int index;

    @Override public final void call() {
        switch (index) {
            case 0: // default
                break;
            case 1: // cancel
                XLogFileUtil.logInfo("SplashActivity", "pay cancel");
                break;
        }
    }

    public PayResultCallback(int i) {
        this.index = i;
    }
}
