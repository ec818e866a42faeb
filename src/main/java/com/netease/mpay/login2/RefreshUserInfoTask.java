/*
 * Refreshes the cached user account info in the background when it has expired or when its
 * infoVersion is older than the config's userInfoVersion. It then writes the version from the
 * response back to the user store. It returns null, so its effect is only the updated cache.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RefreshUserRequest;
import com.netease.mpay.server.response.UserResponse;

public class RefreshUserInfoTask extends BaseTask {

    public RefreshUserInfoTask(Activity activity, String appId, String token) {
        super(activity, appId, token, null);
        forceRefresh = true;
    }

    @Override
    public Object runInBackground(final TaskContext globalContext) throws ServerException {

        UserAccount userAccount = globalContext.getUserAccount();
        // Either condition triggers a refresh: for example, infoVersion 3 with config version 5
        // refreshes even if the info has not expired.
        if(userAccount.isInfoExpired(activity) || userAccount.infoVersion < globalContext.cacheStore.getConfigStore().getAccountData().userInfoVersion){
            UserResponse userResponse = (new ServerRequestExecutor<UserResponse>(activity,
                    gameId,
                    userId)).execute(new RefreshUserRequest(userAccount.deviceId, userAccount,
                    globalContext.cacheStore.getConfigStore().getGameInfo(activity)));

            // Only infoVersion is copied from the response onto the account before it is saved.
            userAccount.infoVersion = userResponse.infoVersion;
            globalContext.cacheStore.getUserStore().save(userAccount);
        }

        return null;
    }
}
