/*
 * Sends one MobileRuleRequest and returns the MobileRuleResponse from runInBackground. It takes
 * the same inputs in the same order as the login-info check: device id from the task context,
 * stored token, inherited userId and flag. The constructor stores token and flag and then calls
 * showProgress for every instance.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.MobileRuleRequest;
import com.netease.mpay.server.response.MobileRuleResponse;

public class AccountVerifyTask extends BaseTask {

    /**
     * Public and read only at request time, so callers may change it between construction and
     * execution.
     */
    public String token;
    public boolean flag;

     @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
         return new ServerRequestExecutor<MobileRuleResponse>(activity, gameId, userId).execute(
                 new MobileRuleRequest(taskContext.getUserAccount().deviceId, token, userId, flag));
    }

    public AccountVerifyTask(Activity ctx, String capability, String realm, String token, boolean flag, TaskCallback<MobileRuleResponse> callback) {
        super(ctx, capability, realm, callback);
        this.token = token;
        this.flag = flag;
        super.showProgress();
    }
}
