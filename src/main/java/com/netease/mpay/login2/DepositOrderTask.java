/*
 * Sends a DepositOrderRequest built from the order, product, amount, remark and confirmation
 * fields plus the current account's user id, and returns the server's DepositOrder.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.DepositOrderRequest;
import com.netease.mpay.server.response.DepositOrder;

/**
 * Creates a deposit order on the server. The task starts from the constructor, so fields must be
 * set before execute() is called.
 */
public class DepositOrderTask extends BaseTask {
    public String orderId;
    public String productId;
    /**
     * The amount is passed to the request as given; no range check is made here.
     */
    public int amount;
    public String remark;
    /**
     * This field is boxed, so it can be null, and a null is passed to the request as is.
     */
    public Boolean confirmed;

    public DepositOrderTask(Activity activity, String gameId, String gameKey, String orderId, String productId, int amount, String remark, Boolean confirmed, TaskCallback<DepositOrder> callback) {
        super(activity, gameId, gameKey, callback);
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        // A null remark becomes the empty string; every other field is stored unchanged.
        this.remark = remark == null ? "" : remark;
        this.confirmed = confirmed;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        return new ServerRequestExecutor<DepositOrder>(activity, gameId, userId)
                .execute(new DepositOrderRequest(gameId, ctx.getUserAccount().userId, orderId, productId, amount, remark, confirmed));
    }
}
