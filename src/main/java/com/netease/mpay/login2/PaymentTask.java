/*
 * Prepares an order for payment and reports the outcome through the three abstract callbacks.
 * doRequest loads the channel list unless one was passed in. It loads sign methods only when none
 * were passed in and the channel list is empty. It then always initialises the order with orderNo
 * and needSign. handleResult swaps the given callback for its own, which picks between the first
 * channel, the sign methods or the error path.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.request.ContractSignMethodsRequest;
import com.netease.mpay.server.request.OrderInitRequest;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;

public abstract class PaymentTask extends AbstractLoginTask<Void> {

    public String orderNo;
    public ChannelList payMethods;
    public SignMethods signMethods;
    public OrderInit orderInit;
    /**
     * Passed unchanged to the order-init request. It stays null unless it is set before the task
     * runs.
     */
    public Boolean needSign;

    public PaymentTask(Activity activity, String channel, String appId, String orderNo, ChannelList payMethods, SignMethods signMethods) {
        // The base task gets no callback, so results reach the subclass only through the abstract
        // methods called from handleResult.
        super(activity, channel, appId, null);
        this.orderNo = orderNo;
        this.payMethods = payMethods;
        this.signMethods = signMethods;
        this.orderInit = null;
        this.needSign = null;
        showProgress();
    }

    public abstract void onSignMethodsLoaded(SignMethods signMethods, OrderInit orderInit);

    public abstract void onPayMethodsError(ChannelList payMethods, SignMethods signMethods, TaskCallback.ErrorCode errorCode, String msg);

    public abstract void onPayMethodSelected(ChannelList.ChannelEntry chosen, OrderInit orderInit);

    @Override
    public Void doRequest(TaskContext context) throws ServerException {
        if (payMethods == null) {
            ServerRequestExecutor<ChannelList> executor = new ServerRequestExecutor<>(activity, gameId, userId);
            payMethods = executor.execute(new ContractInfoRequest(context.getUserAccount().deviceId, userInfo.uid, userInfo.token));
        }

        // Sign methods are requested only when there is no channel to pay with. With a non-empty
        // list this step is skipped, and signMethods keeps the value it was given, possibly null.
        if (signMethods == null) {
            if (payMethods.channels == null || payMethods.channels.size() < 1) {
                ServerRequestExecutor<SignMethods> executor = new ServerRequestExecutor<>(activity, gameId, userId);
                signMethods = executor.execute(new ContractSignMethodsRequest(context.getUserAccount().deviceId, userInfo.token));
            }
        }

        ServerRequestExecutor<OrderInit> executor = new ServerRequestExecutor<>(activity, gameId, userId);
        orderInit = executor.execute(new OrderInitRequest(gameId, context.getUserAccount().deviceId, userInfo.token, orderNo, true, needSign));

        return null;
    }

    @Override
    public void handleResult(BaseTask.TaskParams params, TaskCallback callback) {
        super.handleResult(params, new TaskCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

                // On success with at least one channel, the first entry goes to
                // onPayMethodSelected. Otherwise, existing sign methods go to onSignMethodsLoaded.
                // With neither, no callback runs.
                if (payMethods != null && payMethods.channels != null && payMethods.channels.size() > 0) {
                    onPayMethodSelected(payMethods.channels.get(0), orderInit);
                } else if (signMethods != null) {
                    onSignMethodsLoaded(signMethods, orderInit);
                }
            }

            @Override
            public void onError(ErrorCode errorCode, String msg) {
                // Passes whatever was loaded before the failure, so either value may still be null
                // here.
                onPayMethodsError(payMethods, signMethods, errorCode, msg);
            }

        });
    }

}
