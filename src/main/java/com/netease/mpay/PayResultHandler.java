/*
 * Turns a pay result message from either payment route into one resultPresenter call on the
 * handler's thread.
 */
package com.netease.mpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.mpay.intent.PayResult;

public class PayResultHandler extends Handler {

    public final AlipayActivity activity;

    public PayResultHandler(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a message with what 101 and a non-null obj yields a status; anything else gives
        // null, which falls through to unknown.
        final String resultStatus = msg != null && 101 == msg.what && msg.obj != null ? (String) msg.obj : null;

        // For example, obj "9000" reports success, "4000" or "6001" reports an error without a
        // message, and "8000" or null reports unknown.
        if (TextUtils.equals(resultStatus, "9000")) {
            Logger.info("mpay-cloud,applyPayWithExecutor,pay success，9000,retSuccess");
            activity.resultPresenter.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
        } else if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "6001")) {
            Logger.info("mpay-cloud,applyPayWithExecutor,pay failed，4000或6001,retFailure");
            activity.resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
        } else {
            Logger.info("mpay-cloud,applyPayWithExecutor,pay unknown");
            activity.resultPresenter.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
        }
    }
}
