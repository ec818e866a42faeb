/*
 * Fetches a real-name ticket for a RealnameVerifier2 and then drives that verifier with the
 * outcome. The constructor copies the activity and ids into the verifier. runInBackground loads
 * the cached account into it and sends its name, id number and verify type. On success
 * handleResult calls detectAge2 with the returned token. Errors go first to shouldRetry and
 * otherwise to a dialog.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.R;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RealnameTicketRequest;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.AlertDialogBuilder;

public class RetryTask extends BaseTask {

    /**
     * The verifier's fields are overwritten by this task, and a retry reuses the same instance.
     */
    public RealnameVerifier2 task;

    public RetryTask(Activity activity, String userId, String appId, RealnameVerifier2 task) {
        super(activity, userId, appId, null);
        super.showProgress();
        this.task = task;
        this.task.activity = activity;
        this.task.baseUserId = userId;
        this.task.appId = appId;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        // The account is loaded on the background path before the request, so it is already set
        // when the verifier's later steps run.
        task.userAccount = taskContext.cacheStore.getAccountStore().getAccount(userId);
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId).execute(new RealnameTicketRequest(taskContext.getUserAccount().deviceId, task.name, task.idNumber, task.getVerifyType()));
    }

    @Override
    public void handleResult(TaskParams params, TaskCallback callback) {
        super.handleResult(params, new TaskCallback<TokenResponse>() {

            @Override
            public void onError(final ErrorCode errorCode, final String goal) {
                // A true result means the verifier has taken over the error, so no dialog is
                // shown.
                if (task.shouldRetry(errorCode, goal)) {
                    return;
                }

                // A retry error offers two buttons: retry runs a new RetryTask with the same
                // verifier, and cancel ends in onVerifyFailed.
                if (TaskCallback.ErrorCode.ERR_RETRY == errorCode) {
                    new AlertDialogBuilder(activity).showDialog(
                        goal,
                        activity.getString(R.string.netease_mpay__retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new RetryTask(activity, gameId, userId, task).execute();
                            }
                        },
                        activity.getString(R.string.netease_mpay__cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                task.onVerifyFailed(errorCode, goal);
                            }
                        },
                        false);
                } else {

                    // Any other error shows a one-button alert whose button reports the failure to
                    // the verifier.
                    new AlertDialogBuilder(activity).showAlert(
                        goal,
                        activity.getString(R.string.netease_mpay__ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                task.onVerifyFailed(errorCode, goal);
                            }
                        });
                }
            }

            @Override
            public void onSuccess(TokenResponse response) {
                // The ticket token is the only argument handed to detectAge2.
                task.detectAge2(response.token);
            }
        });
    }
}
