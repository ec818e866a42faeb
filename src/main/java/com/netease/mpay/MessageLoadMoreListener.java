/*
 * Handles the list's load-more gesture by fetching older messages from the server and appending
 * them through the presenter. On success the load indicator is stopped, the new items are
 * appended, and the list scrolls one row further so new content comes into view. A logout error
 * hands control to the presenter's session handling. Any other error stops the indicator and shows
 * the error text.
 */
package com.netease.mpay;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.login2.MessageFetchTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.widget.pull2refresh.PullRefreshBase;

import java.util.ArrayList;

public class MessageLoadMoreListener implements PullRefreshBase.OnLoadMoreListener {
    public final MessageListPresenter owner;

    public MessageLoadMoreListener(MessageListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        new MessageFetchTask(owner.activity,
                ((AuthCallbackIntent) owner.intent).getGameId(),
                ((AuthCallbackIntent) owner.intent).getUserType(),
                MessageFetchTask.FetchMode.FETCH_MORE_HISTORY_REMOTE,
                new TaskCallback<ArrayList<UserMessage>>() {
                    @Override
                    public void onSuccess(ArrayList<UserMessage> response) {
                        owner.pullRefreshList.completeLoad();
                        MessageListPresenter.updateList(owner, owner.adapterHolder, response, MessageListPresenter.UpdateMode.APPEND_LIST);

                        // The list scrolls only if a row exists past the last visible one. For
                        // example, with rows 0 to 9 visible and 12 rows in all it scrolls to row
                        // 10, while with exactly 10 rows nothing moves.
                        if (owner.listView.getLastVisiblePosition() + 1 < owner.listView.getCount()) {
                            owner.listView.smoothScrollToPosition(owner.listView.getLastVisiblePosition() + 1);
                        }
                    }

                    @Override
                    public void onError(ErrorCode code, String error) {
                        switch (code) {
                            // This branch does not call completeLoad; handleSessionInvalid is the
                            // only step taken.
                            case ERR_LOGOUT: {
                                MessageListPresenter.handleSessionInvalid(owner);
                            }
                            break;
                            default: {
                                owner.pullRefreshList.completeLoad();
                                owner.errorHandler.showError(error);
                            }
                            break;
                        }
                    }
                }).execute();
    }
}
