/*
 * Asks the server for a pre-auth token in a background task and returns the resulting
 * TokenResponse through the callback given to the constructor. The request carries the game id,
 * the cached account's device id and udid, cached game info, the package name, app and device info
 * from ByteEncoder, the SDK level and the device model.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.UrsPreauthTokenRequest;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.ByteEncoder;

public class DeviceInfoTask extends BaseTask {

    public DeviceInfoTask(Activity activity,
                          String gameId,
                          TaskCallback<TokenResponse> callback) {
        // The token argument is null, so the request is built only from device and game data.
        super(activity, gameId, null, callback);
    }

    @Override
    public Object runInBackground(final TaskContext globalContext) throws ServerException {

        // Both deviceId and deviceUdid come from the same cached user account, so that account
        // must already be loaded in globalContext.
        TokenResponse response = (new ServerRequestExecutor<TokenResponse>(activity,
                gameId, userId)).execute(new UrsPreauthTokenRequest(gameId,
                globalContext.getUserAccount().deviceId,
                globalContext.cacheStore.getConfigStore().getGameInfo(activity),
                activity.getPackageName(),
                ByteEncoder.getAppInfo((Context) activity),
                String.valueOf(Build.VERSION.SDK_INT),
                ByteEncoder.getDeviceInfo(activity),
                Build.MODEL,
                globalContext.getUserAccount().deviceUdid));
        return response;
    }
}
