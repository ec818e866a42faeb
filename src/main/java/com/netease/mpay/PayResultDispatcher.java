/*
 * Turns a payment outcome into the final result of the pay activity. Each notify method maps an
 * outcome to a fixed status code and PaymentResult, then calls notifyResult. notifyResult reports
 * third-party app channel outcomes to statistics, finishes the activity with a PayResult, and then
 * informs the PaymentCallback if the intent carries one.
 */
package com.netease.mpay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentIntent2;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.StatTracker;

public class PayResultDispatcher {

    public Activity activity;
    public BaseIntent intent;

    public PayResultDispatcher(Activity activity, BaseIntent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * Status codes are 0 success, 1 channel error, 2 unknown, 3 logout and 4 cancel; the same code
     * reaches both PayResult and the callback.
     */
    public void notifySuccess(PayResult.PayRedirect redirect) {
        notifyResult(redirect, 0, PaymentResult.SUCCESS, null);
    }

    public void notifyError(PayResult.PayRedirect redirect, String error) {
        notifyResult(redirect, 1, PaymentResult.PAY_CHANNEL_ERROR, error);
    }

    public void notifyCancel(PayResult.PayRedirect redirect) {
        notifyResult(redirect, 4, PaymentResult.USER_CANCEL, null);
    }

    public void notifyLogout(PayResult.PayRedirect redirect, String error) {
        notifyResult(redirect, 3, PaymentResult.USER_LOGOUT, error);
    }

    public void notifyUnknown(PayResult.PayRedirect redirect) {
        notifyResult(redirect, 2, PaymentResult.PAY_CHANNEL_UNKNOWN, null);
    }

    public void notifyResult(PayResult.PayRedirect redirect, int status, PaymentResult payResult, String error) {
        OrderInit.PayChannel pc = null;
        String channelName = null;
        // Only order intents carry a pay channel; for other intents pc stays null, no statistics
        // are sent, and PayResult gets a null channel.
        if (intent instanceof PayOrderIntent) {
            pc = ((PayOrderIntent) intent).payChannel;
            if (null != payResult) {
                channelName = pc.channelId;
                if (!TextUtils.isEmpty(channelName)) {
                    // Only third-party app channels report their outcome to statistics
                    switch (channelName) {
                        // Channels outside these four, such as the QR channels weixinpayqr and
                        // alipayqr, send no statistics.
                        case "bankcard":
                        case "huabei":
                        case "weixinpay":
                        case "tenpay":
                            if (payResult.isSuccess()) {
                                StatTracker.trackThirdAppBasic(activity, channelName, "success");
                            } else {
                                // PAY_CHANNEL_UNKNOWN is tracked as "unknown"; any other result
                                // whose isSuccess is false, such as USER_CANCEL from notifyCancel,
                                // is tracked as "fail".
                                if (PaymentResult.PAY_CHANNEL_UNKNOWN == payResult) {
                                    StatTracker.trackThirdAppResult(activity, channelName, "unknown", payResult.getCode(), payResult.name());
                                } else {
                                    StatTracker.trackThirdAppResult(activity, channelName, "fail", payResult.getCode(), payResult.name());
                                }
                            }
                            break;
                    }
                }
            }
        }
        // The callback is looked up before the activity is finished and is only called after
        // finishWith has run.
        PaymentCallback payCallback = null;
        if (intent instanceof PaymentIntent2) {
            payCallback = ((PaymentIntent2) intent).payCallback;
        }
        new PayResult(redirect, status, payResult, error, pc).finishWith(activity);
        // Only PaymentIntent2 intents carry a callback; for other intents the outcome is delivered
        // only through finishWith.
        if (null != payCallback) {
            payCallback.onFinish(status, payResult);
        }
    }
}
