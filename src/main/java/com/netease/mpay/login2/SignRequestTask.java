/*
 * Asks the server for a contract signing URL of a given sign type for the logged-in user. With no
 * code set it sends the plain apply request. After withCode it sends the apply-and-pay request
 * carrying that code. The response is passed back unchanged.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractApplyAndPayRequest;
import com.netease.mpay.server.request.ContractApplyRequest;
import com.netease.mpay.server.response.SignUrlResponse;

public class SignRequestTask extends AbstractLoginTask {

    public int signType;

    public String code;

    public SignRequestTask(Activity activity, String userId, String gameGoal, int signType, TaskCallback<SignUrlResponse> callback) {
        super(activity, userId, gameGoal, callback);
        this.signType = signType;
        // code starts null, so the plain apply request is the default.
        this.code = null;
        showProgress();
    }

    /**
     * Only takes effect if called before execution, since doRequest reads code; returns this for
     * chaining.
     */
    public SignRequestTask withCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        SignUrlResponse response = new ServerRequestExecutor<SignUrlResponse>(activity, gameId, userId).execute(
            TextUtils.isEmpty(code)
                ? new ContractApplyRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, signType)
                : new ContractApplyAndPayRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, signType, code)
        );

        return response;
    }
}
