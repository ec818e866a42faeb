/*
 * Handles a failed live setting request by logging the code and message under the service's tag;
 * nothing else is notified.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class LiveSettingFailCallback implements SimpleHttp.FailureCallback {
    public final AccountHttpService service;
    public LiveSettingFailCallback(AccountHttpService accountHttpService) {
        this.service = accountHttpService;
    }

    @Override
    public final void onFailure(int i, String str) {
        XLogFileUtil.logError(this.service.tag, "Fail to get live setting " + i + ',' + str);
    }
}
