/*
 * Submits real-name details for userId in the background and returns the server's real-name
 * response to the callback. runInBackground reads the token of the cached account for userId and
 * sends it along with name, code, id number and mobile.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RealnameUpdateRequest;
import com.netease.mpay.server.response.RealNameResponse;

public class RealnameInfoTask extends BaseTask {

    public String realname;
    public String idNum;
    public String mobile;
    public String email;
    public String code;

    /**
     * The constructor starts no progress display, and the email field is stored but not read by
     * runInBackground.
     */
    public RealnameInfoTask(Activity activity, String gameId, String gameGoal, String realname, String idNum,
                            String mobile, String email, String code, TaskCallback<RealNameResponse> callback) {
        super(activity, gameId, gameGoal, callback);
        this.realname = realname;
        this.idNum = idNum;
        this.mobile = mobile;
        this.email = email;
        this.code = code;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        // sent under the session of the account this task is for (its uid); code is the id region, no ticket
        Account account = taskContext.cacheStore.getAccountStore().findAccount(userId);
        // If no account is cached for userId, the token argument is null and the request is still
        // sent.
        return new ServerRequestExecutor<RealNameResponse>(activity, gameId, userId).execute(new RealnameUpdateRequest(taskContext.getUserAccount().deviceId,
            userId, account == null ? null : account.token, realname, code, idNum, null, mobile, null));
    }
}
