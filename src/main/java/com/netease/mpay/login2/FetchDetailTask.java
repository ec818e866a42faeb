/*
 * Queries the server once for the state of a login session, identified by a user id and session
 * id, in a QrcodeQueryRequest. The QrLoginResponse2 is returned from runInBackground for the
 * callback given to the constructor.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.QrcodeQueryRequest;
import com.netease.mpay.server.response.QrLoginResponse2;

public class FetchDetailTask extends BaseTask {
    /**
     * The user id sent in the query. It hides BaseTask's userId, which is used only to build the
     * executor.
     */
    public String userId;
    public String sessionId;

    public FetchDetailTask(Activity activity, String baseUserId, String appId, String userId, String sessionId, TaskCallback<QrLoginResponse2> callback) {
        super(activity, baseUserId, appId, callback);
        // Never cached: every query of this task starts a new worker.
        super.isCached = false;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    @Override
    public Object runInBackground(BaseTask.TaskContext context) throws ServerException {
        return this.fetch();
    }

    /**
     * Can also be called directly without running the task. Server errors are thrown as
     * ServerException.
     */
    public QrLoginResponse2 fetch() throws ServerException {
        ServerRequestExecutor executor = new ServerRequestExecutor(this.activity, this.gameId, super.userId);
        QrLoginResponse2 qrInfo = (QrLoginResponse2)executor.execute(new QrcodeQueryRequest(this.gameId, this.userId, this.sessionId));
        return qrInfo;
    }

}
