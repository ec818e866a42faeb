/*
 * Asks the server to convert a game device into a URS device and reads back the new identifiers
 * and key. getParams packs the device id, the MAC, an optional URS udid and the non-empty extra
 * pairs from RefreshUserRequest into one JSON object. It encrypts that object with the device key
 * and sends it as the single "params" field. parseDevice reads the "device" object and turns the
 * base64-named key text into raw bytes for a DeviceResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.response.DeviceResponse;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTransformRequest extends BaseRequest {

    public UserAccount device;
    public String ursUdid;

    public DeviceTransformRequest(
            final String gameId,
            final UserAccount device,
            final String ursUdid) {
        // The path reads device.deviceId, so the device must not be null when this is constructed.
        super(1,
                "/games/" + gameId + "/devices/" + device.deviceId + "/transform_urs");
        this.device = device;
        this.ursUdid = ursUdid;
    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("device_id", device.deviceId);
            jobj.put("mac", DeviceInfo.getDeviceMac(context));
            // urs_udid is left out of the JSON when it is null or empty.
            if (!TextUtils.isEmpty(ursUdid)) {
                jobj.put("urs_udid", ursUdid);
            }

            ArrayList<RequestParam> extraParams = RefreshUserRequest.extraParams(device);
            for (RequestParam param : extraParams) {
                // Empty extra values are skipped; an extra pair whose name is already in the
                // object replaces the earlier value, as JSONObject.put does.
                if (!TextUtils.isEmpty(param.getValue()))
                    jobj.put(param.getName(), param.getValue());
            }
            String content = ByteEncoder.encode(Cipher2.encrypt(jobj.toString().getBytes(), device.key));
            params.add(new NameValuePair("params", content));

        } catch (JSONException e) {
            // On either failure nothing is added, so the request goes out with an empty parameter
            // list.
            Logger.log(e);
        } catch (NullPointerException e) {
            Logger.log(e);
        }

        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject jobj) throws JSONException {
        return parseDevice(jobj);
    }

    public DeviceResponse parseDevice(JSONObject jobj) throws JSONException {
        JSONObject deviceObj = getJSONObject(jobj, "device");
        String deviceId = getString(deviceObj, "id");
        String ursDeviceId = getString(deviceObj, "urs_device_id");
        String ursDeviceKeyB64 = getString(deviceObj, "urs_device_key");

        // The key arrives as encoded text and is turned back into bytes with ByteEncoder.decode
        // before it is stored in the response.
        byte[] ursDeviceKey = ByteEncoder.decode(ursDeviceKeyB64);
        return new DeviceResponse(deviceId, ursDeviceId, ursDeviceKey);
    }
}
