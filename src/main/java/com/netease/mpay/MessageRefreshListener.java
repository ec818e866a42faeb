/*
 * Handles pull-to-refresh. The header text first switches to the refreshing string, then new
 * messages are fetched and replace the list contents in RESET mode. Success and errors other than
 * logout both end the refresh animation, and those errors also show their text through the owner's
 * error handler. A logout error goes only to the presenter's session handling.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.login2.MessageFetchTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.widget.pull2refresh.PullRefreshBase;

import java.util.ArrayList;

public class MessageRefreshListener implements PullRefreshBase.OnRefreshListener {
    public final MessageListPresenter owner;

    public MessageRefreshListener(MessageListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(View refreshView) {
        TextView refreshText = (TextView) refreshView.findViewById(R.id.netease_mpay__login_game_message_refresh_text);
        refreshText.setText(R.string.netease_mpay__refreshing);

        new MessageFetchTask(owner.activity,
                ((AuthCallbackIntent) owner.intent).getGameId(),
                ((AuthCallbackIntent) owner.intent).getUserType(),
                MessageFetchTask.FetchMode.FETCH_NEW,
                new TaskCallback<ArrayList<UserMessage>>() {
                    @Override
                    public void onSuccess(ArrayList<UserMessage> response) {
                        owner.pullRefreshList.completeRefresh();
                        // completeRefresh runs before the list update, in the same order as the
                        // load-more path.
                        MessageListPresenter.updateList(owner, owner.adapterHolder, response, MessageListPresenter.UpdateMode.RESET);
                    }

                    @Override
                    public void onError(ErrorCode code, String error) {
                        switch (code) {
                            // No completeRefresh here; handleSessionInvalid is the only step
                            // taken.
                            case ERR_LOGOUT: {
                                MessageListPresenter.handleSessionInvalid(owner);
                            }
                            break;
                            default: {
                                owner.pullRefreshList.completeRefresh();
                                owner.errorHandler.showError(error);
                            }
                            break;
                        }
                    }
                }).execute();
    }
}
