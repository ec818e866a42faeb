package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RealnameUpdateRequest;
import com.netease.mpay.server.response.RealNameResponse;

/**
 * Sends updated realname, id number, mobile, email and code to the server; the result goes to the
 * given callback.
 */
public class RealnameInfoTask extends BaseTask {

    public String realname;
    public String idNum;
    public String mobile;
    public String email;
    public String code;

    public RealnameInfoTask(Activity activity, String gameId, String gameGoal, String realname, String idNum,
                            String mobile, String email, String code, TaskCallback<RealNameResponse> callback) {
        super(activity, gameId, gameGoal, callback);
        this.realname = realname;
        this.idNum = idNum;
        this.mobile = mobile;
        this.email = email;
        this.code = code;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        // The last three request arguments are always null here.
        return new ServerRequestExecutor<RealNameResponse>(activity, gameId, userId).execute(new RealnameUpdateRequest(taskContext.getUserAccount().deviceId, realname, idNum, mobile, email,
            code, null, null, null));
    }
}
