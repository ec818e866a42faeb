/*
 * Ignores its arguments; payV2 returns at once without showing anything.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by Maven Central): no Alipay app is
 * reached and nothing is paid; every payment ends as cancelled by the user (resultStatus 6001).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "stand-in: no payment made");
        return result;
    }
}
