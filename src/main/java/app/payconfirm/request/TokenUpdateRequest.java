/*
 * Request that uploads a new push token as ngpush_token to the ng_token_update path. The reply
 * becomes a TokenUpdateResponse that carries no values from the JSON.
 */
package app.payconfirm.request;

import app.net.NameValue;
import net.rentarex.BaseRequest;
import app.payconfirm.response.TokenUpdateResponse;

import com.netease.payconfirm.widget.net.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TokenUpdateRequest extends BaseRequest {
    public String ngPushToken;

    public TokenUpdateRequest(String ngNewToken) {
        super(1, "/api/payments/pay_confirm/ng_token_update");
        this.ngPushToken = ngNewToken;
    }

    @Override
    public final Object parseData(JSONObject jsonObject) {
        TokenUpdateResponse tokenRsp = new TokenUpdateResponse();
        jsonObject.optInt("code");
        jsonObject.optString("message");
        return tokenRsp;
    }

    @Override
    public final ArrayList<NameValue> getParams() {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new BasicNameValuePair("ngpush_token", ngPushToken));
        return params;
    }
}
