/*
 * Handles each order status reply in the QR code pay flow. A paid or failed order reports that
 * result. A pending order schedules another query after the same delay through PollRunnable. Query
 * errors go to the page's error handling, where retry and cancel both resume polling.
 */
package com.netease.mpay;

import android.os.Handler;

import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.OrderStatusResponse;

public class OrderStatusCallback implements TaskCallback<OrderStatusResponse> {

    public final QrCodePayPage page;
    public final long delay;

    public OrderStatusCallback(QrCodePayPage page, long delay) {
        this.page = page;
        this.delay = delay;
    }

    @Override
    public void onSuccess(OrderStatusResponse result) {
        if (result.isPaid()) {
            page.payHelper.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
        } else if (result.isFailed()) {
            page.payHelper.notifyError(PayResult.PayRedirect.ORDER_RESULT, result.reason);
        } else {
            // The order is neither paid nor failed, so query again after delay milliseconds; the
            // loop runs until a final status or an error outcome.
            new Handler().postDelayed(new PollRunnable(this), delay);
        }
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        page.handleError(errorCode, message, false, new PayChannelPresenter.ErrorActions() {
            @Override
            public void onRetry() {
                new Handler().postDelayed(new PollRunnable(OrderStatusCallback.this), delay);
            }

            @Override
            public void onCancel() {
                // Cancel does not report a result here; like retry, it only schedules another
                // status query.
                new Handler().postDelayed(new PollRunnable(OrderStatusCallback.this), delay);
            }

            @Override
            public void onOtherError() {
                // Other errors report an unknown result with no error text, not a channel error,
                // because the order status was never learned.
                page.payHelper.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
            }

            @Override
            public void onLogout() {
                page.payHelper.notifyLogout(PayResult.PayRedirect.ORDER_RESULT, message);
            }
        });
    }
}
