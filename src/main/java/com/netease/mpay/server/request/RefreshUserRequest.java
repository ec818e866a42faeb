/*
 * Reads a device user's info with a method-code-0 call on the device/user path. buildParams sends
 * the token, then the game info when present, then the udid and uuid from extraParams when they
 * are non-empty. parseResponse keeps only "info_version". extraParams is public and static and
 * needs only a UserAccount.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.response.UserResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a device user's current info (its info version among it) with the user's token, the
 * game's info and the device's optional fields.
 */
public class RefreshUserRequest extends BaseRequest {
    /**
     * Supplies the path's user id, the token, and the udid and uuid; it must not be null, since
     * the constructor reads account.userId.
     */
    public UserAccount account;
    public String gameInfo;

    public RefreshUserRequest(String deviceId, UserAccount account, String gameInfo) {
        super(0, "/devices/" + deviceId + "/users/" + account.userId);
        this.account = account;
        this.gameInfo = gameInfo;
    }

    /** The device's optional fields that user requests carry: its udid and the install's uuid (empty when unknown). */
    public static ArrayList<RequestParam> extraParams(UserAccount account) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("udid", account.deviceUdid));
        params.add(new NameValuePair("uuid", account.uuid));
        return params;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("token", account.token));
        if (!TextUtils.isEmpty(gameInfo)) {
            params.add(new NameValuePair("game_info", gameInfo));
        }
        for (RequestParam param : extraParams(account)) {
            // Empty values are dropped here, not in extraParams, which always returns both pairs;
            // e.g. an account with a udid and an empty uuid sends only udid.
            if (!TextUtils.isEmpty(param.getValue())) {
                params.add(param);
            }
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // A missing "user" object falls back to the top level, so both answer shapes give the same
        // infoVersion.
        JSONObject user = optJSONObject(response, "user");
        UserResponse userResponse = new UserResponse();
        userResponse.infoVersion = optInt(user != null ? user : response, "info_version");
        return userResponse;
    }
}
