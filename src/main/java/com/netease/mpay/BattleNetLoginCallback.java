/*
 * Handles the outcome of the server login that follows a Battle.net authentication. A success is
 * dispatched as the auth result. A failure either ends the flow with a ResultCode1007 result or,
 * when the server sent a message, shows a retry/return dialog. The token and account id are kept
 * in fields so that retry can call BattleNetLoginHandler.loginWithToken again with the same
 * values.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;

public class BattleNetLoginCallback implements LoginTask.LoginCallback  {
    public final BattleNetLoginHandler owner;
    public final String token;
    public final String accountId;

    public BattleNetLoginCallback(BattleNetLoginHandler owner, String token, String accountId) {
        this.owner = owner;
        this.token = token;
        this.accountId = accountId;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String desc) {
        // A null or empty description ends the flow at once, with no dialog.
        if(TextUtils.isEmpty(desc)){
            ((AuthIntent) owner.intent).dispatchAuthResult(owner.activity, new ResultCode1007());
        }else{
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(owner.activity);
            final DialogInterface.OnClickListener resultCb = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry starts a fresh MobileLogin whose new callback holds the same token and
                    // account id, so repeated failures can bring this dialog back again.
                    BattleNetLoginHandler.loginWithToken(owner, token, accountId);
                }
            };
            final DialogInterface.OnClickListener cancelCb = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((AuthIntent) owner.intent).dispatchAuthResult(owner.activity, new ResultCode1007());
                }
            };
            // The first button retries the login and the second dispatches ResultCode1007, so
            // either choice either continues or ends the flow.
            dialogBuilder.showDialog(desc,
                    owner.activity.getString(R.string.netease_mpay__retry), resultCb,
                    owner.activity.getString(R.string.netease_mpay__return), cancelCb, false);
        }
    }

    /**
     * The session key and user info from the server are wrapped in a LoginResult2 and dispatched
     * to the auth intent.
     */
    @Override
    public void onSuccess(String skey, UserInfoResponse2 user) {
        ((AuthIntent) owner.intent).dispatchAuthResult(owner.activity, new LoginResult2(skey, user));
    }
}
