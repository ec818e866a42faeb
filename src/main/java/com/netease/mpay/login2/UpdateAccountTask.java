/*
 * Sends an account update (user name, password, SMS code, request type and extra string) to the
 * server and yields the parsed response. The constructor stores the fields and then starts the
 * task itself, so callers only construct it. runInBackground builds an UpdateAccountRequest with
 * the game id and the user id of the task's account, and runs it through a ServerRequestExecutor.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.UpdateAccountRequest;
import com.netease.mpay.server.response.EcardDepositResponse;

public class UpdateAccountTask extends BaseTask<EcardDepositResponse> {

    public String userName;
    public String password;
    public String smsCode;
    public int requestType;
    public String extra;

    public UpdateAccountTask(Activity activity, String server, String accountId, String userName,
            String password, String smsCode, int requestType, String extra,
            TaskCallback<EcardDepositResponse> callback) {
        super(activity, server, accountId, callback);
        this.userName = userName;
        this.password = password;
        this.smsCode = smsCode;
        this.requestType = requestType;
        this.extra = extra;

        // Called last, once every field that runInBackground reads has been set.
        super.execute();
    }

    @Override
    public EcardDepositResponse runInBackground(TaskContext task) throws ServerException {
        ServerRequestExecutor<EcardDepositResponse> executor = new ServerRequestExecutor<>(
                activity, gameId, userId);
        // The request's user id comes from task.getUserAccount(), while the executor above is
        // given the userId field.
        return executor.execute(new UpdateAccountRequest(gameId,
                task.getUserAccount().userId,
                userName,
                password,
                smsCode,
                requestType,
                extra
        ));
    }
}
