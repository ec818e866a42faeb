/*
 * Resumes a login from a stored Account by sending its account id and session in a SessionRequest
 * and returning the TokenResponse. Unlike most tasks here, the constructor does not start it, so a
 * caller must call start() or start2(). start2 and cancel2 return the task typed as
 * CachedLoginTask so calls can be chained, and the start and cancel overrides route through them.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.SessionRequest;
import com.netease.mpay.server.response.TokenResponse;

public class CachedLoginTask extends BaseTask {
    public final Account session;

    public CachedLoginTask(Activity activity, String gameId, String gameKey, Account session, TaskCallback<TokenResponse> callback) {
        super(activity, gameId, gameKey, callback);
        this.session = session;
        isCached = true;
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        String defaultErrorMessage = activity.getString(R.string.netease_mpay__err_login_expired_and_login_again);
        // A missing Account, account id or session string fails at once with the login-expired
        // message and makes no network call.
        if (session == null || TextUtils.isEmpty(session.accountId) || TextUtils.isEmpty(session.session)) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(new ServerException.FixedCodeException(defaultErrorMessage));
        }

        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId)
                .execute(new SessionRequest(ctx.getUserAccount().userId, session.accountId, session.session, "2"));
    }

    public CachedLoginTask start2() {
        super.start();
        return this;
    }

    public CachedLoginTask cancel2() {
        super.cancel();
        return this;
    }

    @Override
    public BaseTask cancel() {
        return cancel2();
    }

    @Override
    public BaseTask start() {
        return start2();
    }

    // Rethrows the exception without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
