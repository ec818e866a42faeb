/*
 * Reports an external payment, given by order id, product name and amount, through
 * ExternalPayCallbackRequest in a background task. The string "webPay" is passed both as the base
 * task's third argument and as the executor's third argument.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ExternalPayCallbackRequest;

public class WebPayTask extends BaseTask {

    public String orderId;
    public String productName;
    public int amount;

    /**
     * The server response is discarded; failure shows only as a thrown ServerException, and
     * success always returns null.
     */
    public Void doWebPay() throws ServerException {
        (new ServerRequestExecutor<Void>(activity,
                gameId,
                "webPay")).execute(new ExternalPayCallbackRequest(orderId,
                productName,
                amount));
        return null;
    }

    public WebPayTask(Activity activity,
                      String gameId,
                      String orderId,
                      String productName,
                      int amount) {
        super(activity, gameId, "webPay", null);
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
        // The task is marked to force a refresh and to require the network before it runs.
        forceRefresh = true;
        requiresNetwork = true;
    }

    @Override
    public Object runInBackground(TaskContext globalContext) throws ServerException {
        return doWebPay();
    }
}
