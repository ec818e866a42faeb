/*
 * Request that cancels a pay-confirm event: it sends the ID as event_id to the cancel_event path
 * and turns any reply into a CancelEventResponse.
 */
package app.payconfirm.request;

import app.net.NameValue;
import net.rentarex.BaseRequest;
import app.payconfirm.response.CancelEventResponse;

import com.netease.payconfirm.widget.net.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CancelEventRequest extends BaseRequest {
    public String eventId;

    public CancelEventRequest(String eventId) {
        super(1, "/api/payments/pay_confirm/cancel_event");
        this.eventId = eventId;
    }

    @Override
    public final Object parseData(JSONObject jsonObject) {
        // No reply field is stored, so the response is the same whatever the JSON holds.
        CancelEventResponse cancelEvent = new CancelEventResponse();
        jsonObject.optInt("code");
        return cancelEvent;
    }

    @Override
    public final ArrayList<NameValue> getParams() {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new BasicNameValuePair("event_id", this.eventId));
        return params;
    }
}
