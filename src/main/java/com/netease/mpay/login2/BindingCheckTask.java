/*
 * Checks whether an account's contract is already signed and, if not, sends a payment request for
 * it, reporting the outcome through a three-way callback. The constructor wraps ResultCallback2 in
 * a TaskCallback: a null result means the signed case and maps to onEmpty, any other result goes
 * to onSuccess, and errors pass straight through. A null ResultCallback2 makes every outcome
 * silent.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractStatusRequest;
import com.netease.mpay.server.request.EcardPaymentRequest;
import com.netease.mpay.server.response.ContractStatusResponse;
import com.netease.mpay.server.response.OrderStatusResponse;

public class BindingCheckTask extends BaseTask {
    /**
     * Splits the outcome into a result, an error and an empty case.
     */
    public interface ResultCallback2 {
        void onSuccess(OrderStatusResponse orderStatus);

        void onError(TaskCallback.ErrorCode errorCode, String reason);

        void onEmpty();
    }

    public String accountId;
    public String password;

    public BindingCheckTask(Activity activity, String gameId, String gameKey, String account, String password, final ResultCallback2 callback2) {
        super(activity, gameId, gameKey, new TaskCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse orderStatus) {
                if (callback2 == null) {
                    return;
                }
                // A null result comes from runInBackground when the contract is already signed.
                if (orderStatus == null) {
                    callback2.onEmpty();
                } else {
                    callback2.onSuccess(orderStatus);
                }
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                if (callback2 != null) {
                    callback2.onError(errorCode, reason);
                }
            }
        });
        this.accountId = account;
        this.password = password;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // This local shadows the userId field: the request bodies use the context account's id,
        // while both executors use this.userId.
        String userId = ctx.getUserAccount().userId;
        ContractStatusResponse statusResponse = new ServerRequestExecutor<ContractStatusResponse>(activity, gameId, this.userId)
                .execute(new ContractStatusRequest(gameId, userId, accountId, password));

        // When the contract is signed, no second request is sent, and returning null leads to
        // onEmpty. Otherwise the EcardPaymentRequest is sent with the same credentials, and its
        // response is the result.
        if (statusResponse.signed) {
            return null;
        } else {
            OrderStatusResponse orderStatus = new ServerRequestExecutor<OrderStatusResponse>(activity, gameId, this.userId)
                    .execute(new EcardPaymentRequest(gameId, userId, accountId, password));
            return orderStatus;
        }
    }
}
