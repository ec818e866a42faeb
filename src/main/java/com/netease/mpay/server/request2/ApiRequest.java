/*
 * Base for API requests that need no typed result, offering helpers that build the device
 * parameters and, optionally, an encrypted payload. buildEncryptedParams starts from
 * buildDeviceParams and appends the ciphertext, so its list always opens with device_id and
 * opt_fields.
 */
package com.netease.mpay.server.request2;

import com.netease.mpay.Logger;
import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public abstract class ApiRequest extends BaseRequest<Void> {
    /**
     * Returns a new mutable list on each call, so subclasses can append their own pairs to it.
     */
    public ArrayList<RequestParam> buildDeviceParams(String deviceId) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));

        params.add(new NameValuePair("opt_fields", RequestFields.getOptFields()));

        return params;
    }

    public ApiRequest(String pathInfo) {
        super(0, pathInfo);
    }

    // Device params plus the JSON payload, encrypted with the given key and encoded as "params".
    public ArrayList<RequestParam> buildEncryptedParams(String deviceId, byte[] forgeUserId, byte[] bJson) {
        ArrayList<RequestParam> params = buildDeviceParams(deviceId);

        byte[] bData = bJson;
        // A null payload yields just the device parameters, with no "params" entry.
        if (bData != null) {
            try {
                byte[] cipher = Cipher2.encrypt(bData, forgeUserId);
                params.add(new NameValuePair("params", ByteEncoder.encode(cipher)));
            } catch (NullPointerException e) {
                Logger.logException(e);
            }
        }
        return params;
    }
}
