/*
 * Reports device details for an account and token: runInBackground collects device info from the
 * activity via ByteEncoder.getDeviceInfo, puts it in a DeviceInfoRequest with the current
 * account's user id, and returns the server's StatusResponse. The constructor starts the task once
 * both fields are set.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.DeviceInfoRequest;
import com.netease.mpay.server.response.StatusResponse;

public class DeviceInfoTask2 extends BaseTask {
    public String accountId;
    public String token;

    public DeviceInfoTask2(Activity activity, String gameId, String gameKey, String account, String token, TaskCallback<StatusResponse> callback) {
        super(activity, gameId, gameKey, callback);
        this.accountId = account;
        this.token = token;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // Device info is read when the task runs, not when it is constructed.
        DeviceInfoRequest request = new DeviceInfoRequest(gameId, ctx.getUserAccount().userId, accountId, token, ByteEncoder.getDeviceInfo(activity));
        return new ServerRequestExecutor<StatusResponse>(activity, gameId, userId)
                .execute(request);
    }
}
