/*
 * Sends a report with a type, content and contact for an account and discards the server's reply,
 * returning no value. The constructor stores every field and the callback, then starts the task.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ReportRequest;

public class ReportTask extends BaseTask {
    public String accountId;
    public String password;
    /**
     * The type is sent as given; its allowed values are not checked here.
     */
    public int type;
    public String content;
    public String contact;

    public ReportTask(Activity activity, String gameId, String gameKey, String accountId, String password, int type, String content, String contact, TaskCallback<Void> callback) {
        // The base class gets a null callback, and callback is assigned afterwards. This must stay
        // before execute() so completion can reach it.
        super(activity, gameId, gameKey, null);
        this.accountId = accountId;
        this.password = password;
        this.type = type;
        this.content = content;
        this.contact = contact;
        this.callback = callback;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The executor's result is ignored and success is signalled by returning null, while a
        // ServerException still propagates.
        new ServerRequestExecutor<Void>(activity, gameId, userId)
                .execute(new ReportRequest(gameId, ctx.getUserAccount().userId, accountId, password, type, content, contact));
        return null;
    }
}
