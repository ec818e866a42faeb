/*
 * Request that queries a pay-confirm event by event_id and source. When source is 1 and status is
 * 0, it also builds a PayEvent describing the order, game and user from the reply.
 */
package app.payconfirm.request;

import app.net.NameValue;
import net.rentarex.BaseRequest;
import app.payconfirm.response.QueryEventResponse;

import com.netease.payconfirm.widget.net.BasicNameValuePair;

import pay.confirm2.PayEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryEventRequest extends BaseRequest {
    public String eventId;
    /**
     * Defaults to 0; the value 1 enables PayEvent parsing and makes shouldRetry return true.
     */
    public int source = 0;

    public QueryEventRequest(String eventId) {
        super(0, "/api/payments/pay_confirm/query_event");
        this.eventId = eventId;
    }

    public QueryEventRequest(String eventId, int source) {
        super(0, "/api/payments/pay_confirm/query_event");
        this.eventId = eventId;
        this.source = source;
    }

    @Override
    public final Object parseData(JSONObject jsonObject) throws JSONException {
        QueryEventResponse response = new QueryEventResponse();
        // msg and status are required; getString and getInt throw JSONException if they are
        // absent.
        response.msg = jsonObject.getString("msg");
        response.status = jsonObject.getInt("status");
        if (response.status == 0 && source == 1) {
            // The reply maps onto PayEvent as follows: order_id to title, game name to content,
            // user id to extra, login_type to code, username to action. order_id, game.id, user.id
            // and login_type must exist, or parsing throws.
            PayEvent event = new PayEvent(eventId);
            event.title = jsonObject.getString("order_id");
            JSONObject game = jsonObject.getJSONObject("game");
            game.getString("id");
            event.content = game.optString("name");
            JSONObject user = jsonObject.getJSONObject("user");
            event.extra = user.getString("id");
            event.code = user.getInt("login_type");
            event.action = user.optString("username");
            response.event = event;
        }
        return response;
    }

    @Override
    public final ArrayList<NameValue> getParams() {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new BasicNameValuePair("event_id", this.eventId));
        params.add(new BasicNameValuePair("source", String.valueOf(source)));
        return params;
    }

    @Override
    public final boolean shouldRetry() {
        return source == 1;
    }
}
