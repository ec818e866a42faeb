/*
 * Receives the result of the background real-name query started by RealnameActivityHandler. It
 * closes the handler's activity and passes the server's answer to the caller's callback, then
 * updates the anti-addiction module. An error reports a null status and age.
 */
package com.netease.mpay;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.intent.UcEntryIntent;
import com.netease.mpay.login2.UserStatusTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.RealNameCheckResponse;

public class RealnameCallback2 implements UserStatusTask.Callback {
    public final RealnameActivityHandler owner;

    public RealnameCallback2(RealnameActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RealNameCheckResponse response) {
        owner.activity.finish();
        ((UcEntryIntent) owner.intent).callback.onRealnameStatus(response.realnameVerified, response.realnameAge);

        // The caller gets the raw, possibly null values, while the module gets defaults for
        // missing ones: verified true, adult false, age 0.
        AntiAddiction.getInstance().updateRealnameStatus(
                owner.accountInfo.uid,
                AppModes.Mode.toParamValue(owner.accountInfo.platform),
                "",
                false,
                false,
                response.realnameVerified != null ? response.realnameVerified : true,
                response.adult != null ? response.adult : false,
                response.realnameAge != null ? response.realnameAge : 0);
    }

    @Override
    public void onError(TaskCallback.ErrorCode error, String errorMsg) {
        owner.activity.finish();
        ((UcEntryIntent) owner.intent).callback.onRealnameStatus(null, null);
    }
}
