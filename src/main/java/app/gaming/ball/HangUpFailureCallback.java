/*
 * Reports a failed hang-up start by showing the gaming_hang_up_failed toast and logging the error
 * code and message under the MobileHangUpHandler tag; one shared INSTANCE is created at class
 * load.
 */
package app.gaming.ball;

import com.netease.android.zennorio.gaming.R;
import common.util.ToastUtils;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class HangUpFailureCallback implements SimpleHttp.FailureCallback {
    public static final app.gaming.ball.HangUpFailureCallback INSTANCE;

    @Override
    public final void onFailure(int code, String msg) {
        ToastUtils.showToast(R.string.gaming_hang_up_failed);
        XLogFileUtil.logError("MobileHangUpHandler", "startHangUp failed, errCode " + code + ", errMsg " + msg);
    }

    static {
        app.gaming.ball.HangUpFailureCallback instance = new app.gaming.ball.HangUpFailureCallback();
        INSTANCE = instance;
    }
}
