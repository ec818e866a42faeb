/*
 * Builds the form that confirms a QR-code login. It sends the fixed uuid, device_id and token
 * fields, then an optional udid, then every top-level entry of the JSON text in extraParams as its
 * own field, and always ends with is_remember.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class ConfirmLoginRequest extends BaseRequest<Void> {

    public String uuid;
    public String deviceId;
    public String token;
    public String udid;
    public String extraParams;
    public boolean rememberMe;

    public ConfirmLoginRequest(String uuid, String deviceId, String token, String udid, String extraParams, boolean rememberMe) {
        super(1, "/api/qrcode/confirm_login");
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.token = token;
        this.udid = udid;
        this.extraParams = extraParams;
        this.rememberMe = rememberMe;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("uuid", uuid));
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves udid out of the
        // form.
        if (!TextUtils.isEmpty(udid)) {
            params.add(new NameValuePair("udid", udid));
        }
        if (!TextUtils.isEmpty(extraParams)) {
            // Invalid JSON is logged and skipped. Any fields added before the failure stay in the
            // list, and the form is still finished with is_remember.
            try {
                JSONObject extraParamsObj = new JSONObject(extraParams);
                // Example: extraParams {"scene":2,"src":"pc"} adds scene=2 and src=pc, and a
                // nested value is sent as its toString text. Keys are not checked against the
                // fixed names, so an extra "token" key adds a second token field.
                Iterator it = extraParamsObj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = extraParamsObj.get(key);
                    if (value != null) {
                        params.add(new NameValuePair(key, value.toString()));
                    }
                }
            } catch (JSONException e) {
                Logger.log(e);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        // Always appended after the extras: true gives "1" and false gives "0".
        params.add(new NameValuePair("is_remember", rememberMe ? "1" : "0"));
        return params;
    }

}
