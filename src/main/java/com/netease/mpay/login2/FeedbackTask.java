/*
 * Sends one feedback message for the signed-in account of a user type. The constructor keeps the
 * text, number and role and host ids and shows the progress spinner at once. runInBackground then
 * checks the cached session and posts a single FeedbackRequest. The task yields nothing: success
 * or a ServerException reaches the TaskCallback through BaseTask.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.FeedbackRequest;

/**
 * Sends the signed-in account's feedback (FeedbackRequest): the text, the phone number given and
 * the role the game last entered (its role and host ids, kept by RoleUploadTask), with a spinner.
 */
public class FeedbackTask extends BaseTask<Void> {
    public final String content;
    public final String mobile;
    public final String hostId;
    public final String roleId;

    public FeedbackTask(Activity activity, String gameId, String userType, String content, String mobile,
                        String hostId, String roleId, TaskCallback<Void> callback) {
        super(activity, gameId, userType, callback);
        this.content = content;
        this.mobile = mobile;
        this.hostId = hostId;
        this.roleId = roleId;
        // The spinner starts as soon as the task is built, before it is run.
        showProgress();
    }

    @Override
    public Void runInBackground(TaskContext context) throws ServerException {
        Account account = context.cacheStore.getAccountStore().getAccount(userId);
        // A missing account or an empty token means the session is gone. The task then fails with
        // code 1304 and the login-expired message, and no request is sent.
        if (account == null || TextUtils.isEmpty(account.token)) {
            throw new ServerException(1304, activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
        // The request takes roleId before hostId, the reverse of the constructor's order.
        new ServerRequestExecutor<Void>(activity, gameId, userId).execute(new FeedbackRequest(gameId,
                context.getUserAccount().deviceId, account.uid, account.token, content, mobile, roleId, hostId));
        return null;
    }
}
