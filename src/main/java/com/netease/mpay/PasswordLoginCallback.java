/*
 * Reports password login task results for MobileLoginViewListener. A failure shows the message in
 * the handler's toast dialog and tells the view through its LoginCallback. A success becomes a
 * LoginResult2 passed to handleIntentResult, which finishes the login.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login2.UrsLoginView;

public class PasswordLoginCallback implements LoginTask.LoginCallback {
    public final MobileLoginViewListener listener;
    public final UrsLoginView.LoginCallback loginCallback;

    public PasswordLoginCallback(MobileLoginViewListener listener, UrsLoginView.LoginCallback callback) {
        this.listener = listener;
        this.loginCallback = callback;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        listener.handler.getToastDialog().show(message);
        // Only failures reach the view callback; a success goes straight to the handler.
        loginCallback.onError();
    }

    @Override
    public void onSuccess(String uid, UserInfoResponse2 user) {
        listener.handler.handleIntentResult(new LoginResult2(uid, user));
    }
}
