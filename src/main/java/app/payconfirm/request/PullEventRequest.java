/*
 * Request that pulls the pending pay-confirm event for a set of users. It sends their IDs as one
 * comma-joined user_ids value and reads the event ID and a push-enabled flag from the reply.
 */
package app.payconfirm.request;

import app.net.NameValue;
import net.rentarex.BaseRequest;
import app.payconfirm.response.PullEventResponse;

import com.netease.payconfirm.widget.net.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PullEventRequest extends BaseRequest {
    public List<String> userIds;

    @Override
    public final ArrayList<NameValue> getParams() {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        // A null or empty list sends no user_ids parameter. Example: ["a", "b", "c"] is sent as
        // "a,b,c".
        if (userIds != null && !userIds.isEmpty()) {
            List<String> uids = userIds;
            StringBuilder uidBuild = new StringBuilder();
            uidBuild.append(uids.get(0));
            for (int i = 1; i < uids.size(); i++) {
                uidBuild.append(",");
                uidBuild.append(uids.get(i));
            }
            String userIds = uidBuild.toString();
            params.add(new BasicNameValuePair("user_ids", userIds));
        }
        return params;
    }

    public PullEventRequest(List<String> list) {
        super(0, "/api/payments/pay_confirm/pull_event");
        this.userIds = list;
    }

    @Override
    public final Object parseData(JSONObject jsonObject) throws JSONException {
        PullEventResponse response = new PullEventResponse();
        // ngpush_enabled must be present and boolean, or getBoolean throws JSONException; event_id
        // may be absent.
        response.ngPushEnabled = jsonObject.getBoolean("ngpush_enabled");
        response.eventId = jsonObject.optString("event_id");
        return response;
    }
}
