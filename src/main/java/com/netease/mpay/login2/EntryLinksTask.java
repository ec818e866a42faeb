/*
 * Asks the account server for entry links through the shared login task base. doRequest sends the
 * game id, the device id of the game's device user, and the signed-in user's uid and token, then
 * returns the server's answer unchanged.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.EntryLinksRequest;
import com.netease.mpay.server.response.EntryLinksResponse;

/** Fetches the user centre's entry links for the signed-in user of the user type. */
public class EntryLinksTask extends AbstractLoginTask<EntryLinksResponse> {

    public EntryLinksTask(Activity activity, String gameId, String userType, TaskCallback<EntryLinksResponse> callback) {
        super(activity, gameId, userType, callback);
    }

    /** Shows the loading dialog while the links are fetched. */
    public EntryLinksTask withLoading() {
        // Only sets the progress flag, so it works only when called before the task is executed;
        // after execute, whether a spinner shows has already been decided.
        showProgress();
        return this;
    }

    @Override
    public EntryLinksResponse doRequest(BaseTask<EntryLinksResponse>.TaskContext context) throws ServerException {
        // getUserAccount may register the device first when the cache holds no user; a
        // ServerException from the executor propagates, so BaseTask's worker reports the server's
        // code and message.
        return new ServerRequestExecutor<EntryLinksResponse>(activity, gameId, userId).execute(
                new EntryLinksRequest(gameId, context.getUserAccount().deviceId, userInfo.uid, userInfo.token));
    }
}
