/*
 * Sends a RecordUploadRequest for an explicit Account rather than the inherited user. It uses that
 * account's uid and token plus the device id from the task context, and returns the
 * AccountSecurityResponse.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RecordUploadRequest;
import com.netease.mpay.server.response.AccountSecurityResponse;

/**
 * Asks for the security state of the given account, using the account's own token; always runs in
 * the background.
 */
public class RecordUploadTask extends BaseTask {

    /**
     * Must be non-null once runInBackground runs, because its uid and token are read there without
     * a check.
     */
    public Account account;

    public RecordUploadTask(Activity ctx, String capability, String realm,
                        Account account, TaskCallback<AccountSecurityResponse> callback) {
        super(ctx, capability, realm, callback);
        this.account = account;
        // Assigned after the super call, and this constructor never calls showProgress.
        background = true;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        return new ServerRequestExecutor<AccountSecurityResponse>(activity, gameId, userId).execute(//
                new RecordUploadRequest(taskContext.getUserAccount().deviceId, account.uid, account.token));
    }

}
