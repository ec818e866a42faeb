/*
 * Runs when the user-info sync task finishes. It moves to the main thread, publishes the response
 * as the current user info, and then asks the account service to initialize, so initialization
 * follows the publish. The value passed to onResult is ignored; only the response captured at
 * construction is used.
 */
package app.account;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.core.store.AccountStore;

public final class UserInfoCallback implements AccountStore.AccountStoreCallback<Object> {
    public final UserInfoListener listener;
    public final UserInfoResponse response;

    @Override
    public void onResult(Object obj) {
        CGApp.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                UserInfoCallback callback = UserInfoCallback.this;
                // userInfoStore is null before release(), in which case only the initialization
                // step runs.
                AccountKVModule accountKVModule = callback.listener.accountService.userInfoStore;
                if (accountKVModule != null) {
                    UserInfoResponse userInfo = callback.response;
                    accountKVModule.database.userInfo.setValue(userInfo);
                }
                UserInfoCallback.this.listener.accountService.initializeAccount();
            }
        });
    }

    public UserInfoCallback(UserInfoListener listener2, UserInfoResponse userInfoResponse) {
        this.listener = listener2;
        this.response = userInfoResponse;
    }
}
