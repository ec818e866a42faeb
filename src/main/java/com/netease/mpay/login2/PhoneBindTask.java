/*
 * Sends a SetPasswordRequest in the background with a phone number and SMS code, the account's
 * device id and the stored device id. The progress spinner is shown from construction.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.SetPasswordRequest;

public class PhoneBindTask extends BaseTask {
    public String phone;
    public String smsCode;

    @Override
    public Object runInBackground(BaseTask.TaskContext context) throws ServerException {
        SetPasswordRequest request = new SetPasswordRequest(context.getUserAccount().deviceId, this.phone, this.smsCode, context.cacheStore.getDeviceStore().getDeviceId(this.activity));
        // The cast to Void means only a null result passes through. A server error is thrown as
        // ServerException.
        return (Void)((new ServerRequestExecutor(this.activity, this.gameId, this.userId)).execute(request));
    }

    public PhoneBindTask(Activity act, String baseUserId, String appId, String phone, String smsCode, TaskCallback<Void> callback) {
        super(act, baseUserId, appId, callback);
        this.phone = phone;
        this.smsCode = smsCode;
        // the spinner shows from the start, once the fields are set
        super.showProgress();
    }
}
