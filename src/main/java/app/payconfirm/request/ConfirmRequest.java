/*
 * Request that applies an action to a pay-confirm event. It sends action and event_id, plus
 * order_id when one is given, and turns the reply into a field-less ConfirmResponse.
 */
package app.payconfirm.request;

import android.text.TextUtils;

import app.net.NameValue;
import net.rentarex.BaseRequest;
import app.payconfirm.response.ConfirmResponse;

import com.netease.payconfirm.widget.net.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ConfirmRequest extends BaseRequest {
    public String action;
    public String eventId;
    public String orderId;

    /**
     * The argument order is eventId, orderId, action, which differs from the field order;
     * ConfirmTask passes the values in this order.
     */
    public ConfirmRequest(String eventId, String orderId, String action) {
        super(1, "/api/payments/pay_confirm/confirm");
        this.action = action;
        this.eventId = eventId;
        this.orderId = orderId;
    }

    @Override
    public final Object parseData(JSONObject jsonObject) {
        ConfirmResponse confirmRsp = new ConfirmResponse();
        jsonObject.optInt("code");
        return confirmRsp;
    }

    @Override
    public final ArrayList<NameValue> getParams() {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("event_id", eventId));
        // order_id is left out entirely when orderId is null or empty.
        if (!TextUtils.isEmpty(orderId)) {
            params.add(new BasicNameValuePair("order_id", orderId));
        }
        return params;
    }
}
