/*
 * Pages through an account's messages. FETCH_NEW asks for the newest page;
 * FETCH_MORE_HISTORY_REMOTE asks for the page before the marker in the static OLDEST map. OLDEST
 * is shared by every task, guarded by synchronizing on the map, and keyed "gameId/uid". After each
 * answer it keeps the last message id of the page, so a history fetch continues from wherever the
 * previous fetch for that account ended.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.MessageListRequest;

/**
 * Fetches the signed-in account's messages from the server: the newest page, or the page older
 * than the oldest one fetched so far for that account. With no session the task fails as a logout.
 */
public class MessageFetchTask extends BaseTask<ArrayList<UserMessage>> {

    public enum FetchMode {
        FETCH_NEW,
        FETCH_MORE_HISTORY_REMOTE
    }

    /** The oldest message fetched, by game and account: where the next history page starts. */
    static final HashMap<String, String> OLDEST = new HashMap<String, String>();

    public final FetchMode mode;

    public MessageFetchTask(Activity activity, String gameId, String userType, FetchMode mode,
                            TaskCallback<ArrayList<UserMessage>> callback) {
        super(activity, gameId, userType, callback);
        this.mode = mode;
    }

    @Override
    public ArrayList<UserMessage> runInBackground(TaskContext context) throws ServerException {
        Account account = context.cacheStore.getAccountStore().getAccount(userId);
        if (account == null || TextUtils.isEmpty(account.token)) {
            throw new ServerException(1304, activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
        String key = gameId + "/" + account.uid;
        String before;
        synchronized (OLDEST) {
            // A history fetch with no marker yet sends a null before, just as FETCH_NEW does.
            before = mode == FetchMode.FETCH_NEW ? null : OLDEST.get(key);
        }
        ArrayList<UserMessage> messages = new ServerRequestExecutor<ArrayList<UserMessage>>(activity, gameId, userId).execute(
                new MessageListRequest(context.getUserAccount().deviceId, account.uid, account.token, before));
        synchronized (OLDEST) {
            // Example: a page ending with id m7 stores m7, so the next history fetch asks before
            // m7. An empty FETCH_NEW clears the marker. An empty history page leaves it unchanged,
            // so asking again sends the same request.
            if (!messages.isEmpty()) {
                OLDEST.put(key, messages.get(messages.size() - 1).id);
            } else if (mode == FetchMode.FETCH_NEW) {
                OLDEST.remove(key);
            }
        }
        return messages;
    }
}
