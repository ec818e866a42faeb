package com.netease.nepaggregate.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import java.util.Map;

/**
 * Stand-in for the aggregate pay SDK's Alipay module (NEPAggregatePay loads it by name; the module
 * is not in the tree): hands the order to Alipay's PayTask off the main thread and reports its
 * resultStatus on the main thread: 9000 paid, 6001 cancelled, anything else failed.
 */
public class AliPayPolicy implements PayPolicy {

    @Override
    public void startPay(final Activity activity, final String orderInfo, final NEPAggregatePayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                String status = answer == null ? null : answer.get("resultStatus");
                final PayCode code = "9000".equals(status) ? PayCode.SUCCESS
                        : "6001".equals(status) ? PayCode.FAIL_CANCEL : PayCode.ERROR_FAIL;
                final String memo = answer == null ? null : answer.get("memo");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(NEPAggregatePayResult.makeResult(code, Channel.CHANNEL_ALIPAY, 0, memo));
                    }
                });
            }
        }, "alipay").start();
    }
}
