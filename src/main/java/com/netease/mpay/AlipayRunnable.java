/*
 * Runs the Alipay SDK payment off the main thread: it marks the activity as waiting, blocks in
 * PayTask.payV2 with the order token, then clears the flag. It then posts resultStatus with what
 * 101 to AlipayActivity's static handler and records a statistic for the outcome.
 */
package com.netease.mpay;

import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.StatTracker;

import java.util.Map;

public class AlipayRunnable implements Runnable {
    public final AlipayActivity payActivity;
    public final TokenResponse orderResponse;

    public AlipayRunnable(AlipayActivity payActivity, TokenResponse orderResponse) {
        this.payActivity = payActivity;
        this.orderResponse = orderResponse;
    }

    @Override
    public void run() {
        // Set before the blocking call so AlipayActivity's focus check can tell the payment has
        // not returned yet.
        payActivity.checkPending = true;
        StatTracker.trackAppResult(payActivity.activity, "alipay");
        PayTask alipay = new PayTask(payActivity.activity);
        Map<String, String> result = alipay.payV2(orderResponse.token, true);
        payActivity.checkPending = false;
        // A null map gives a null status; PayResultHandler then reports unknown and no third-party
        // data is tracked.
        String resultStatus = result != null ? result.get("resultStatus") : null;

        Message msg = new Message();
        msg.what = 101;
        msg.obj = resultStatus;
        if (AlipayActivity.payResultHandler != null) {
            AlipayActivity.payResultHandler.sendMessage(msg);
        }

        // For example, 9000 is tracked as success, 4000 and 6001 as fail, and any other non-empty
        // status as unknown.
        if (!TextUtils.isEmpty(resultStatus)) {
            switch (resultStatus) {
                case "9000":
                    StatTracker.trackThirdAppData(payActivity.activity, "alipay", "success", result);
                    break;
                case "4000":
                case "6001":
                    StatTracker.trackThirdAppData(payActivity.activity, "alipay", "fail", result);
                    break;
                default:
                    StatTracker.trackThirdAppData(payActivity.activity, "alipay", "unknown", result);
                    break;
            }
        }
    }
}
