/*
 * Chooses one of three server requests from the runtime subtype of a Request object, executes it,
 * discards the body and returns null. A null TaskCallback goes to the base class, and results are
 * routed to a Callback2. In handleResult the Request object can take two failure cases itself: an
 * ExpiredAccountHandler takes session-expired codes, and a ResultHandler takes code 1330. Every
 * other failure goes to onFailure with optional extra data.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.server.request.SessionTokenRequest;
import com.netease.mpay.server.request.TicketRequest;
import com.netease.mpay.server.request.RefreshLoginRequest;

public class SessionRefreshTask extends BaseTask {

    /**
     * Only the ResultHandler, ItemRequest and ExpiredAccountHandler subtypes are handled. A null
     * or a bare Request makes runInBackground throw.
     */
    public Request task;
    public Callback2 callback;

    public SessionRefreshTask(Activity ctx, String capability, String realm, Request task, boolean bDoNow, Callback2 callback) {
        // Because the base gets no callback, the caller hears results only through Callback2 in
        // handleResult.
        super(ctx, capability, realm, null);
        this.task = task;
        this.callback = callback;

        // When bDoNow is false no progress is shown, and background is not set either.
        if (bDoNow) {
            super.showProgress();
        }
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        ServerRequestExecutor executor = new ServerRequestExecutor<Object>(activity, gameId, userId);
        BaseRequest<Void> req = null;
        if (task instanceof  ResultHandler) {
            req = new SessionTokenRequest(taskContext.getUserAccount().deviceId,
                    ((ResultHandler)task).sessionToken, taskContext.cacheStore.getConfigStore().getDeviceInfo(activity));
        }
        else if (task instanceof  ItemRequest) {
            ItemRequest th = (ItemRequest) task;
            req = new TicketRequest(taskContext.getUserAccount().deviceId,
                    th.userId, th.ticket, taskContext.cacheStore.getConfigStore().getDeviceInfo(activity));
        }
        else if (task instanceof  ExpiredAccountHandler) {
            ExpiredAccountHandler eh = (ExpiredAccountHandler)task;
            Account account = taskContext.cacheStore.getAccountStore().findAccount(eh.accountKey);
            // Fails locally before any network call if no account is stored under the key or its
            // token is empty, using the localized login-expired message.
            if (account == null || TextUtils.isEmpty(account.token)) {
                throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
            }
            req = new RefreshLoginRequest(taskContext.getUserAccount().deviceId,
                    account.uid, account.token, taskContext.cacheStore.getConfigStore().getDeviceInfo(activity));
        }
        else {
            // Reached for a null task or for any Request that is none of the three handled
            // subtypes.
            throw new ServerException.ErrorBuilder();
        }
        // The response is discarded, and success is signalled only by the absence of an exception.
        executor.execute(req);
        return null;
    }

    @Override
    public void handleResult(TaskParams taskParams, TaskCallback taskCallback) {
        // The base handling runs first, with the TaskCallback the caller passed, before Callback2
        // is consulted.
        super.handleResult(taskParams, taskCallback);

        // This return comes before both Request hooks, so without a Callback2 even an
        // ExpiredAccountHandler or ResultHandler is not notified.
        if (null == callback) {
            return;
        }
        if (taskParams.success) {
            callback.onSuccess();
        }
        else {
            // A session-expired code is diverted only for ExpiredAccountHandler tasks. For other
            // types it falls through to the 1330 check and then to onFailure.
            if (AppModes.isSessionExpired(taskParams.code)) {
                if (task instanceof ExpiredAccountHandler) {
                    ((ExpiredAccountHandler)task).handle(taskParams.message);
                    return;
                }
            }
            // For example, a ResultHandler request failing with code 1330 passes
            // taskParams.message to onResult, and onFailure is skipped. The same code on an
            // ItemRequest reaches onFailure.
            if (1330 == taskParams.code) {
                if (task instanceof ResultHandler) {
                    ((ResultHandler)task).onResult(taskParams.message);
                    return;
                }
            }
            // The extra data is optional. A null exception raises NullPointerException, and data
            // that is not a KeyValue raises ClassCastException. Both are swallowed, so onFailure
            // receives null.
            ServerException.KeyValue appCodeExtra = null;
            try {
                appCodeExtra = (ServerException.KeyValue)taskParams.exception.getData();
            }
            catch (ClassCastException e) {
            }
            catch (NullPointerException e) {
            }
            callback.onFailure(taskParams.message, appCodeExtra);
        }
    }

    /**
     * For each handled result exactly one of these is called, unless callback is null or a Request
     * hook took the failure.
     */
    public static interface Callback2 {
        public void onSuccess();
        public void onFailure(String msg, ServerException.KeyValue keyValue);
    }

    /**
     * A base type with no members; both task methods branch on which subclass an instance is.
     */
    public static class Request {
    }

    /**
     * Supplies the session token for SessionTokenRequest and receives the message of a code 1330
     * failure.
     */
    public abstract static class ResultHandler extends Request {
        public String sessionToken;
        public ResultHandler(String sessionToken) {
            this.sessionToken = sessionToken;
        }
        public abstract void onResult(String result);
    }

    /**
     * Supplies the user id and ticket for TicketRequest. It has no failure hook, so all its
     * failures reach onFailure.
     */
    public static class ItemRequest extends Request {
        public String userId;
        public String ticket;
        public ItemRequest(String userId, String ticket) {
            this.userId = userId;
            this.ticket = ticket;
        }
    }

    /**
     * Keys an account in the account store whose stored uid and token drive RefreshLoginRequest;
     * session-expired failures go to handle.
     */
    public abstract static class ExpiredAccountHandler extends Request {
        public String accountKey;
        public ExpiredAccountHandler(String accountKey) {
            this.accountKey = accountKey;
        }
        public abstract void handle(String modeUserString);
    }

}
