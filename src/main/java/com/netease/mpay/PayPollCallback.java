/*
 * Handles each order-status reply while a payment result is being polled, and decides whether to
 * show a final result or query again. A paid reply stores a success state on the owning screen,
 * and a failed reply stores a failure with the server's reason. Any other reply, and any request
 * error, goes to schedulePoll. Each new query gets a new callback with the same deadline, so one
 * chain of queries ends either in a result or in onTimeout.
 */
package com.netease.mpay;

import android.os.Handler;

import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.OrderStatusResponse;

public class PayPollCallback implements TaskCallback<OrderStatusResponse> {

    public final PayResultActivity owner;
    public final long pollInterval;
    /**
     * Absolute wall-clock time in milliseconds; every callback in one polling chain carries the
     * same value.
     */
    public final long deadline;

    public PayPollCallback(PayResultActivity owner, long deadline, long pollInterval) {
        this.owner = owner;
        this.deadline = deadline;
        this.pollInterval = pollInterval;
    }

    @Override
    public void onSuccess(OrderStatusResponse result) {
        // The balance is kept only for prepay orders; a plain purchase stores null.
        if (result.isPaid()) {
            this.owner.payResult = new PayResultActivity.PayResultState(
                    0,
                    PaymentResult.SUCCESS,
                    null,
                    ((PaymentResultIntent) this.owner.intent).isPrepay ? result.balance : null);
            if (((PaymentResultIntent) this.owner.intent).isPrepay) {
                this.owner.showDepositSuccess(result.balance);
            } else {
                this.owner.showPaySuccess();
            }
            return;
        }
        if (result.isFailed()) {
            this.owner.payResult = new PayResultActivity.PayResultState(
                    1,
                    PaymentResult.PAY_CHANNEL_ERROR, result.reason,
                    null);
            this.owner.showFailure(result.reason);
        } else {
            schedulePoll();
        }
    }

    @Override
    public void onError(TaskCallback.ErrorCode errCode, String errMsg) {
        // Errors are never shown here; they count as a still-unknown status and are retried until
        // the deadline.
        schedulePoll();
    }

    /**
     * For prepay, the failure page gets no message, so it falls back to the try-later text.
     * Otherwise the screen closes and reports the cached payResult with CONTINUE_PAY.
     */
    public final void onTimeout() {
        if (((PaymentResultIntent) this.owner.intent).isPrepay) {
            this.owner.showFailure(null);
        } else {
            this.owner.finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
        }
    }

    /**
     * Suppose the deadline is 10000 ms away and the interval is 3000 ms: queries repeat every 3000
     * ms plus request time. Once now is 8000, 8000 + 3000 passes the deadline, so a timeout is
     * posted after the remaining 2000 ms instead of another query. The no-argument Handler posts
     * to the calling thread's looper.
     */
    public final void schedulePoll() {
        long now = System.currentTimeMillis();
        if (now >= this.deadline) {
            onTimeout();
        } else if (now + this.pollInterval <= this.deadline) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PayResultActivity.startPolling(PayPollCallback.this.owner, PayPollCallback.this.pollInterval, PayPollCallback.this.deadline);
                }
            }, this.pollInterval);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PayPollCallback.this.onTimeout();
                }
            }, this.deadline - System.currentTimeMillis());
        }
    }
}
