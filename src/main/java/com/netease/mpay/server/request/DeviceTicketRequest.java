/*
 * Asks the server for a device ticket by sending the device id and the current time, signed with
 * the device key, and wraps the returned "ticket" string in a TokenResponse. getParams needs a
 * device that has both an id and a key. It builds the signature from the two unsigned pairs and
 * only then appends the "sign" pair, so the signature never covers itself.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTicketRequest extends BaseRequest {
    public UserAccount device;

    public DeviceTicketRequest(UserAccount device) {
        super(1, "/api/devices/ticket");
        this.device = device;

    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();

        params.add(new NameValuePair("device_id", device.deviceId));
        // Unix time in whole seconds.
        long ts = new Date().getTime() / 1000;
        params.add(new NameValuePair("ts", String.valueOf(ts)));

        ArrayList<String> plainList = new ArrayList<>();
        for (RequestParam param : params) {
            String kv = param.getName() + "=" + param.getValue();
            try {
                // Round-trips the pair through the default charset and UTF-8; if that throws, the
                // pair is logged and left out of the signed text but stays in params.
                String utf8KV = new String(kv.getBytes(), "UTF-8");
                plainList.add(utf8KV);
            } catch (UnsupportedEncodingException e) {
                Logger.log(e);
            }
        }
        // Sorting whole "name=value" strings puts device_id before ts, so the text reads
        // "device_id=...&ts=..." followed by the encoded key.
        Collections.sort(plainList);
        StringBuilder plainBuilder = new StringBuilder();
        for (int i = 0; i < plainList.size(); i++) {
            String kv = plainList.get(i);
            if (i != 0) {
                plainBuilder.append("&");
            }
            plainBuilder.append(kv);
        }
        // sorted key=value pairs followed by the encoded device key
        String plain = plainBuilder.toString() + ByteEncoder.encode(device.key);

        // The sign is the encoded hash of that text and is added last, so it is not part of its
        // own input.
        String sign = ByteEncoder.encode(ByteEncoder.hash(plain.getBytes()));
        params.add(new NameValuePair("sign", sign));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject jobj) throws JSONException {
        return parseTicket(jobj);
    }

    public TokenResponse parseTicket(JSONObject jobj) throws JSONException {
        String ticket = getString(jobj, "ticket");
        return new TokenResponse(ticket);
    }
}
