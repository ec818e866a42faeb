/*
 * Reports a feedback upload's result to the form: success shows a confirmation alert whose OK
 * button finishes the activity, and an error shows the task's message while the form stays open.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.login.base.TaskCallback;

public class SubmitCallback implements TaskCallback<Void> {

    public final FeedbackActivity owner;

    public SubmitCallback(FeedbackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void response) {
        owner.dialogs.showAlert(owner.resources.getString(R.string.netease_mpay__feedback_success_message),
                owner.resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity finishes only after the user acknowledges the success
                        // alert.
                        owner.activity.finish();

                    }
                });
    }

    @Override
    public void onError(TaskCallback.ErrorCode error, String message) {
        owner.dialogs.showMessage(message);
    }
}
