/*
 * Routes a payment to a channel by name and reports the outcome through PayCallback as a code and
 * a description. aliPay and wxPay go to NEPAggregatePay, which calls back with its own result.
 * qqPay is parsed from JSON into a QQ PayApi, checked, and launched through the QQ open API, with
 * the later result delivered via the static QQPaymentImpl.resultCallback. payCallback must be
 * non-null, since it is called without a check.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.android.cloudgame.enhance.payment.QQPaymentImpl;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    public interface PayCallback {

        void onResult(int code, String desc);

    }

    public void pay(Activity activity, String payChannel, String paymentData, PayCallback payCallback) {
        if (activity == null
                || activity.isFinishing()
                || TextUtils.isEmpty(payChannel)
                || TextUtils.isEmpty(paymentData)) {
            // A null or finishing activity, or an empty channel or payment string, ends here with
            // the aggregate SDK's parameter error.
            payCallback.onResult(NEPAggregatePayResult.PayCode.ERROR_PARAMETER.getPayCode(), NEPAggregatePayResult.PayCode.ERROR_PARAMETER.getPayDesc());
            return;
        }

        if ("aliPay".equals(payChannel)) {
            new NEPAggregatePay(activity).aliPay(paymentData, result -> {
                payCallback.onResult(result.code.getPayCode(), result.code.getPayDesc());
            });
            return;
        }
        if ("wxPay".equals(payChannel)) {
            new NEPAggregatePay(activity).wxPay(paymentData, result -> {
                payCallback.onResult(result.code.getPayCode(), result.code.getPayDesc());
            });
            return;
        }
        if ("qqPay".equals(payChannel)) {
            // QQ钱包支付不走NEPAggregatePay，单独处理

            // 清除上一次的回调
            QQPaymentImpl.resultCallback = null;

            // The static callback has just been cleared, so if validation below fails, no callback
            // from an earlier request remains registered.
            PayApi payApi = new PayApi();
            try {
                JSONObject jsonObject = new JSONObject(paymentData);
                payApi.appId = jsonObject.optString("appId", "");
                // Missing fields fall back to defaults: serialNumber to the current time in
                // milliseconds and timeStamp to seconds. For example, a clock of 5000123 ms gives
                // serial "5000123" and timestamp 5000.
                payApi.serialNumber = jsonObject.optString("serialNumber", String.valueOf(System.currentTimeMillis()));
                payApi.callbackScheme = jsonObject.optString("callbackScheme", "qwalletYOUR_QQ_APP_ID");
                payApi.tokenId = jsonObject.optString("tokenId", "");
                payApi.pubAcc = jsonObject.optString("pubAcc", "");
                payApi.pubAccHint = jsonObject.optString("pubAccHint", "");
                payApi.nonce = jsonObject.optString("nonce", "");
                payApi.timeStamp = jsonObject.optLong("timeStamp", System.currentTimeMillis() / 1000);
                payApi.bargainorId = jsonObject.optString("bargainorId", "");
                payApi.sig = jsonObject.optString("sig", "");
                payApi.sigType = jsonObject.optString("sigType", "");
            } catch (JSONException e) {
                // Only malformed JSON reaches this branch, because optString and optLong do not
                // throw for missing keys; from here on the QQ payment codes are used instead of
                // the aggregate ones.
                payCallback.onResult(QQPaymentImpl.PayCode.ERROR_JSON.getPayCode(), QQPaymentImpl.PayCode.ERROR_JSON.getPayDesc());
                return;
            }

            if (!payApi.checkParams()) {
                payCallback.onResult(QQPaymentImpl.PayCode.ERROR_PARAMETER.getPayCode(), QQPaymentImpl.PayCode.ERROR_PARAMETER.getPayDesc());
                return;
            }

            IOpenApi api = OpenApiFactory.getInstance(activity, "YOUR_QQ_APP_ID");
            // Installation is checked before API support, so a missing QQ app reports
            // not-installed rather than not-supported.
            if (!api.isMobileQQInstalled()) {
                payCallback.onResult(QQPaymentImpl.PayCode.ERROR_QQ_NOT_INSTALL.getPayCode(), QQPaymentImpl.PayCode.ERROR_QQ_NOT_INSTALL.getPayDesc());
                return;
            }

            if (!api.isMobileQQSupportApi("pay")) {
                payCallback.onResult(QQPaymentImpl.PayCode.ERROR_QQ_NOT_SUPPORT_PAY.getPayCode(), QQPaymentImpl.PayCode.ERROR_QQ_NOT_SUPPORT_PAY.getPayDesc());
                return;
            }

            // Registered just before execApi so the asynchronous QQ result can find it. Because
            // the field is static, a newer QQ payment replaces any earlier one still waiting.
            QQPaymentImpl.resultCallback = payCallback;
            api.execApi(payApi);
        } else {
            // Any other channel name gets the channel error; the comparison is case-sensitive, so
            // "AliPay" lands here.
            payCallback.onResult(NEPAggregatePayResult.PayCode.ERROR_CHANNEL.getPayCode(), NEPAggregatePayResult.PayCode.ERROR_CHANNEL.getPayDesc());
        }
    }

}
