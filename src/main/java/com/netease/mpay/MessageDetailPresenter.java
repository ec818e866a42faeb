/*
 * Shows one message. onCreate inflates the layout and wires the close button, then runs a BaseTask
 * that fetches the message by the intent's messageId and fills the title, date and content views
 * on success. The fetch needs the stored account's token; without one it fails the way an expired
 * login does. Every error is shown as a toast and the page stays open.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.MessageIntent;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.MessageDetailRequest;

import java.util.Date;

import androidx.fragment.app.FragmentActivity;

/**
 * One message of the message centre (ActivityTarget.UserMessageDetailActivity): its title, date and
 * text, loaded from the server, which counts it read.
 */
public class MessageDetailPresenter extends BasePresenter<MessageIntent> {

    public MessageDetailPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public MessageIntent parseIntent(Intent intent) {
        return new MessageIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__message_detail);
        activity.findViewById(R.id.netease_mpay__message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        new BaseTask<UserMessage>(activity, intent.getGameId(), intent.getUserType(), new TaskCallback<UserMessage>() {
            // new Date takes milliseconds, so message.time is read as epoch milliseconds, and
            // DateFormat formats it in the device's time zone.
            @Override
            public void onSuccess(UserMessage message) {
                ((TextView) activity.findViewById(R.id.netease_mpay__login_message_title)).setText(message.title);
                ((TextView) activity.findViewById(R.id.netease_mpay__login_message_date))
                        .setText(DateFormat.format("yyyy-MM-dd", new Date(message.time)).toString());
                ((TextView) activity.findViewById(R.id.netease_mpay__message_content)).setText(message.content);
            }

            @Override
            public void onError(ErrorCode code, String message) {
                // Errors are only toasted, and the views stay empty until the user closes the
                // page.
                getToastDialog().showMessage(message);
            }
        }) {
            @Override
            public UserMessage runInBackground(TaskContext context) throws ServerException {
                Account account = context.cacheStore.getAccountStore().getAccount(userId);
                // A missing account or an empty token fails before any request, with code 1304 and
                // the login-expired text, so the user is asked to log in again.
                if (account == null || TextUtils.isEmpty(account.token)) {
                    throw new ServerException(1304, activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
                }
                // The request carries the user account's device id, the account's uid and token,
                // and the message id, and the answer is returned as a UserMessage.
                return new ServerRequestExecutor<UserMessage>(activity, gameId, userId).execute(new MessageDetailRequest(
                        context.getUserAccount().deviceId, account.uid, account.token, intent.messageId));
            }
        }.execute();
    }
}
