/*
 * Turns a TaskResult into a retry decision. A success yields true and a cancel yields false. A
 * failure with a message asks the user, on the UI thread, to retry or cancel, while a failure with
 * an empty message yields false without a dialog.
 */
package com.netease.mpay.server.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.widget.AlertDialogBuilder;

public class RetryTask extends TaskBase<TaskResult, Boolean> {
    public RetryTask(Activity activity, String appId, String token) {
        super(activity, appId, token);
    }

    @Override
    public void onRequest(TaskResult taskResult) {
        Boolean data;
        if (taskResult.isSuccess()) {
            data = true;
        } else {
            if (!taskResult.isCancelled()) {
                if (!taskResult.isFailure()) {
                    return;
                }

                // Only a non-empty message opens the dialog. Its retry button sets true and its
                // cancel button sets false. The method then returns so that the final setResult
                // below is not reached.
                final String text = taskResult.getMessage();
                if(!TextUtils.isEmpty(text)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialogBuilder alert = new AlertDialogBuilder(activity);
                                    alert.showDialog(text, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            waiter.setResult(true);
                                        }
                                    }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            waiter.setResult(false);
                                        }
                                    }, false);
                                }
                            });
                        }
                    });
                    return;
                }
            }
            // Reached for a cancelled result and for a failure whose message is empty.
            data = false;
        }

        waiter.setResult(data);
    }
}
