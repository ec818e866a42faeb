/*
 * Queries the server for a session's status with an ExternalQueryRequest that carries a user id,
 * session id and extra string. The QrStatusResponse is returned from runInBackground for the
 * callback given to the constructor.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ExternalQueryRequest;
import com.netease.mpay.server.response.QrStatusResponse;

public class FetchInfoTask extends BaseTask {
    /**
     * The user id sent in the query. It hides BaseTask's userId, which only builds the executor.
     */
    public String userId;
    public String sessionId;
    /**
     * Passed unchanged into the ExternalQueryRequest alongside the session id.
     */
    public String extra;

    public FetchInfoTask(Activity activity, String baseUserId, String appId, String userId, String sessionId, String extra, TaskCallback<QrStatusResponse> callback) {
        super(activity, baseUserId, appId, callback);
        // Never cached: every query of this task starts a new worker.
        super.isCached = false;
        this.userId = userId;
        this.sessionId = sessionId;
        this.extra = extra;
    }

    @Override
    public Object runInBackground(BaseTask.TaskContext context) throws ServerException {
        return this.fetch();
    }

    /**
     * Can be called directly as well as from runInBackground. Server errors are thrown as
     * ServerException.
     */
    public QrStatusResponse fetch() throws ServerException {
        ServerRequestExecutor<QrStatusResponse> executor = new ServerRequestExecutor(this.activity, this.gameId, super.userId);
        QrStatusResponse qrInfo = (QrStatusResponse)executor.execute(new ExternalQueryRequest(this.gameId, this.userId, this.sessionId, this.extra));
        return qrInfo;
    }

}
