/*
 * POSTs the udid and the hardware model, then builds a UserAccount from the nested device object
 * in the answer.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.os.Build;

import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device with the game's account server the first time a task needs the device
 * user (BaseTask.TaskContext): the answer's device id and key (Base64) make the UserAccount that
 * every later login request of the device uses.
 */
public class DeviceRequest extends BaseRequest<UserAccount> {
    public String udid;

    public DeviceRequest(String gameId, String udid) {
        super(1, "/games/" + gameId + "/devices");
        this.udid = udid;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("udid", udid));
        // Build.MODEL is read from the platform when the params are built, not passed in by the
        // caller.
        params.add(new NameValuePair("device_model", Build.MODEL));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // device, its id and its key are all required; if any is absent, JSONException is thrown
        // and no account is built.
        JSONObject device = getJSONObject(response, "device");
        UserAccount user = new UserAccount();
        user.deviceId = getString(device, "id");
        // The key arrives as text and is decoded to bytes before it is stored.
        user.key = ByteEncoder.decode(getString(device, "key"));
        // The udid comes from this request, not from the answer, and is stored in both deviceUdid
        // and uuid.
        user.deviceUdid = udid;
        user.uuid = udid;
        return user;
    }
}
