/*
 * Builds a POST carrying the game id and, when one is known, the user id, then reads the nested
 * qrcode object into a CaptchaResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.response.CaptchaResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a new login QR code (POST /api/qrcode/create): {"qrcode": {"uuid", "poll_interval" (ms),
 * "icon_url", "tips"}}.
 */
public class CaptchaRequest extends BaseRequest<CaptchaResponse> {
    public String gameId;
    public String userId;

    public CaptchaRequest(String gameId, String userId) {
        super(1, "/api/qrcode/create");
        this.gameId = gameId;
        this.userId = userId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("game_id", gameId));
        // TextUtils.isEmpty treats null and "" alike, so a caller without a user sends only
        // game_id.
        if (!TextUtils.isEmpty(userId)) {
            params.add(new NameValuePair("user_id", userId));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // getJSONObject throws if qrcode is absent, and getString then requires uuid; the other
        // three fields are optional.
        JSONObject qrcode = getJSONObject(response, "qrcode");
        // poll_interval falls back to 2000 when it is absent or not numeric; icon_url and tips may
        // come back null.
        return new CaptchaResponse(getString(qrcode, "uuid"), qrcode.optLong("poll_interval", 2000),
                optString(qrcode, "icon_url"), optString(qrcode, "tips"));
    }
}
