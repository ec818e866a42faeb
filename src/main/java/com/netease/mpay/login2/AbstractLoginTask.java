/*
 * Base for tasks that need a logged-in account before sending their request. runInBackground loads
 * the cached account for userId into userInfo. It fails with a login-expired error when that
 * account, its id or its session is empty, or, in strict mode, when the account is not
 * bind-verified. Otherwise it hands off to the subclass's doRequest. Any throwable, checked or
 * not, is rethrown unchanged.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;

public abstract class AbstractLoginTask<Data> extends BaseTask<Data> {

    public AbstractLoginTask(Activity act, String server, String accountId, TaskCallback<Data> callback) {
        super(act, server, accountId, callback);
    }

    /**
     * Filled from the account store by runInBackground, so it is null until the task runs;
     * doRequest can rely on it being non-null with a non-empty id and session.
     */
    public Account userInfo;
    public boolean strictMode = false;

    public abstract Data doRequest(BaseTask<Data>.TaskContext context) throws ServerException;

    /**
     * Must be called before the task runs, since runInBackground reads strictMode only then;
     * returns this for chaining.
     */
    public AbstractLoginTask enableStrictMode() {
        strictMode = true;
        return this;
    }

    @Override
    public final Data runInBackground(TaskContext context) {
        try {
            String err_login_expired = activity.getString(R.string.netease_mpay__err_login_expired_and_login_again);
            userInfo = context.cacheStore.getAccountStore().getAccount(userId);
            if (null == userInfo
                    || TextUtils.isEmpty(userInfo.accountId)
                    || TextUtils.isEmpty(userInfo.session)) {
                throw new ServerException.FixedCodeException(err_login_expired);
            } else if (strictMode && !userInfo.bindVerified) {
                throw new ServerException.FixedCodeException(err_login_expired);
            }
            return doRequest(context);
        } catch (Throwable t) {
            // Lets doRequest's ServerException and the FixedCodeExceptions above escape although
            // this override declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
