/*
 * runInBackground builds the checkstand request from the fields the constructor sets, plus the
 * device id of the task context's user account. It runs the request through a
 * ServerRequestExecutor for this game and user. The OrderInit result, or the ServerException, goes
 * back through BaseTask to the callback.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.OrderInitRequest;
import com.netease.mpay.server.response.OrderInit;

/** Loads an order's checkstand (OrderInitRequest) with the account's token, showing a spinner. */
public class OrderInitTask extends BaseTask<OrderInit> {
    public String token;
    public String orderId;
    public boolean landscape;
    /**
     * needSign is a Boolean, so it may be null, and it is passed to the request as given.
     */
    public Boolean needSign;

    public OrderInitTask(Activity activity, String gameId, String userId, String token, String orderId,
                         boolean landscape, TaskCallback<OrderInit> callback, Boolean needSign) {
        super(activity, gameId, userId, callback);
        this.token = token;
        this.orderId = orderId;
        this.landscape = landscape;
        this.needSign = needSign;
        // The spinner shows as soon as the task is built, before it runs.
        showProgress();
    }

    @Override
    public OrderInit runInBackground(TaskContext context) throws ServerException {
        return new ServerRequestExecutor<OrderInit>(activity, gameId, userId).execute(
                new OrderInitRequest(gameId, context.getUserAccount().deviceId, token, orderId, landscape, needSign));
    }
}
