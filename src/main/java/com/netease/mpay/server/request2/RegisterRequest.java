/*
 * Registers a device at "/register2" with only the device parameters, device_id and opt_fields.
 * BindRegisterRequest builds on this list.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class RegisterRequest extends ApiRequest {
    public String deviceId;

    public RegisterRequest(String deviceId) {
        super("/register2");
        this.deviceId = deviceId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        return buildDeviceParams(deviceId);
    }
}
