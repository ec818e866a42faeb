/*
 * Queries one order's state for the signed-in user through AbstractLoginTask, using the cached
 * userInfo token in doRequest. The constructor picks foreground mode, with a spinner, or
 * background mode. enablePrepay is chained on before the task runs and makes the parser also read
 * the balance from the answer's "order" object.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.OrderQueryRequest;
import com.netease.mpay.server.response.OrderStatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an order's state (OrderQueryRequest) with the logged-in account's token; a
 * deposit order (enablePrepay) also brings the balance after the deposit.
 */
public class PayRequest extends AbstractLoginTask<OrderStatusResponse> {
    public String orderId;
    public boolean prepay;

    public PayRequest(Activity activity, String gameId, String userId, String orderId, boolean foreground,
                      TaskCallback<OrderStatusResponse> callback) {
        super(activity, gameId, userId, callback);
        this.orderId = orderId;
        // Foreground shows the progress spinner now; otherwise only the background flag is set.
        if (foreground) {
            showProgress();
        } else {
            background = true;
        }
    }

    public PayRequest enablePrepay() {
        prepay = true;
        return this;
    }

    @Override
    public OrderStatusResponse doRequest(TaskContext context) throws ServerException {
        return new ServerRequestExecutor<OrderStatusResponse>(activity, gameId, userId).execute(
                new OrderQueryRequest(gameId, orderId, userInfo.token, orderId) {
                    @Override
                    public Object parseResponse(Context c, JSONObject response) throws JSONException {
                        OrderStatusResponse status = parseOrder(response);
                        // The balance is read only for a prepay task, and only when the order
                        // carries it; otherwise status.balance keeps whatever parseOrder set.
                        if (prepay && getJSONObject(response, "order").has("balance")) {
                            status.balance = getInt(getJSONObject(response, "order"), "balance");
                        }
                        return status;
                    }
                });
    }
}
