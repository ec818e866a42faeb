/*
 * Handles the TicketLoginTask started by sendAuthCode. On success it dispatches a LoginResult2
 * built from the returned ticket and user info. On error it shows a dialog that offers a retry or
 * a return.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;

public class ThirdPartyAuthCallback implements LoginTask.LoginCallback {
    
    final public ThirdPartyAuthActivity owner;
    /**
     * Kept so that a retry can resend the same code without going back through the SDK.
     */
    final public String authCode;
    
    public ThirdPartyAuthCallback(ThirdPartyAuthActivity owner, String authCode) {
        this.owner = owner;
        this.authCode = authCode;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        // Retry starts a new TicketLoginTask with the stored code and a fresh callback. Return
        // dispatches ResultCode1007, the same result used for SDK failures and timeouts.
        new AlertDialogBuilder(owner.activity).showDialog(message,
                owner.activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThirdPartyAuthActivity.sendAuthCode(owner, authCode);
                    }
                }, owner.activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AuthIntent) owner.intent).dispatchAuthResult(owner.activity, new ResultCode1007());
                    }
                }, false);
    }

    @Override
    public void onSuccess(String genTicket, UserInfoResponse2 userInfoRsp) {
        ((AuthIntent) owner.intent).dispatchAuthResult(owner.activity,
                new LoginResult2(genTicket, userInfoRsp));
    }
}
