/*
 * Handles a failed verify code request by logging it and showing a toast with the message and
 * code.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

public final class VerifyCodeFailCallback implements SimpleHttp.FailureCallback {
    public final AccountHttpService service;

    public VerifyCodeFailCallback(AccountHttpService accountHttpService) {
        this.service = accountHttpService;
    }

    @Override
    public final void onFailure(int i, String str) {
        String str2 = this.service.tag;
        XLogFileUtil.logError(str2, "get verify code failed, code " + i + ", msg " + str);
        // The code follows the message in brackets, so the message busy with code 429 shows "busy
        // [429]".
        ToastUtils.showToast(str + " [" + i + ']');
    }
}
