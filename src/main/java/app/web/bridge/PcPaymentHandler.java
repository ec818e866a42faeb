/*
 * Runs an Alipay order on a background AsyncTask and reports the outcome as a Base64 JSON string
 * {"code":n} through a PaymentCallback2. lastPayResult remembers the payload under way so a repeat
 * call is ignored; sendResult clears it, so the same payload can be retried once a result has been
 * sent. Only one task is kept: starting a new payment cancels the previous one, whose result is
 * then dropped.
 */
package app.web.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import app.webrtc.camera.ViewUtils;

import app.xlog.XLogFileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PcPaymentHandler {
    public AsyncTask<Object, Object, Map<String, String>> task;
    public String lastPayResult;

    public PcPaymentHandler() {
        this.lastPayResult = null;
    }

    public void cancelPayment(PaymentCallback2 paymentCallback) {
        // Cancelling reports code 10, the same code a "8000" status maps to.
        sendResult(paymentCallback, 10);
    }

    public final void sendResult(PaymentCallback2 paymentCallback, int i) {
        String str2;
        this.lastPayResult = null;
        XLogFileUtil.logInfoObjects("HandlePcPayment", "onResult", Integer.valueOf(i));
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("code", i);
            byte[] bytes = jSONObject.toString().getBytes("utf-8");
            // Example: code 0 gives the JSON text {"code":0}, whose UTF-8 bytes are
            // Base64-encoded; if encoding throws, the callback receives an empty string instead.
            str2 = new String(Base64.encode(bytes, 2), "utf-8");
        } catch (Exception e) {
            XLogFileUtil.logErrorStack("HandlePcPayment", e);
            str2 = "";
        }
        if (paymentCallback != null) {
            paymentCallback.onResult(str2);
        }
    }

    /**
     * Starts an Alipay payment for the order string in payload; the result code goes back through
     * callback. A payload already under way is not started twice, and without an Activity the
     * payment fails at once.
     */
    public void onPayment(String payload, Context context, PaymentCallback2 callback) {
        if (payload == null || payload.equals(lastPayResult)) {
            return;
        }
        Activity activity = ViewUtils.getActivity(context);
        if (activity == null) {
            sendResult(callback, 11);
            return;
        }
        lastPayResult = payload;
        if (task != null) {
            task.cancel(true);
        }
        task = new PayAsyncTask(callback);
        task.execute(new PayTask(activity), payload);
    }

    public interface PaymentCallback2 {
        void onResult(String str);
    }

    @SuppressLint("StaticFieldLeak")
    public final class PayAsyncTask extends AsyncTask {
        public PaymentCallback2 callback;

        public PayAsyncTask(PaymentCallback2 paymentCallback) {
            this.callback = paymentCallback;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // Arguments not shaped as a PayTask followed by an order string yield an empty map,
            // which onPostExecute turns into code 11 because its status is null.
            return objArr.length >= 2 && objArr[0] instanceof PayTask && objArr[1] instanceof String
                    ? ((PayTask) objArr[0]).payV2((String) objArr[1], true) : new HashMap<>();
        }

        @Override
        public void onPostExecute(Object obj) {
            Map map = (Map) obj;
            super.onPostExecute(map);
            // A cancelled task stays silent, so a payment replaced by a newer one never reports.
            if (!isCancelled() && this.callback != null && map != null) {
                String str = (String) map.get("resultStatus");
                // Status mapping: "9000" to 0, "8000" to 10, "6001" to 12, and "4000" or anything
                // else, including a missing status, to 11.
                if ("9000".equals(str)) {
                    PcPaymentHandler.this.sendResult(this.callback, 0);
                } else if ("8000".equals(str)) {
                    PcPaymentHandler.this.sendResult(this.callback, 10);
                } else if ("6001".equals(str)) {
                    PcPaymentHandler.this.sendResult(this.callback, 12);
                } else if ("4000".equals(str)) {
                    PcPaymentHandler.this.sendResult(this.callback, 11);
                } else {
                    PcPaymentHandler.this.sendResult(this.callback, 11);
                }
            }
        }
    }
}
