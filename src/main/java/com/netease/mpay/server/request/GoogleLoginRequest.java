/*
 * Form request for Google login on a fixed path, with an empty string as the second FormRequest
 * argument. The game and device ids travel as form fields alongside the code.
 */
package com.netease.mpay.server.request;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class GoogleLoginRequest extends FormRequest{

    public String gameId;
    public String deviceId;
    public String code;

    public GoogleLoginRequest(String gameId,  String deviceId, String code) {
        super("/api/users/login/google", "");

        this.gameId = gameId;
        this.deviceId = deviceId;
        this.code = code;
    }


    @Override
    public void addParams(ArrayList<RequestParam> form) {
        form.add(new NameValuePair("game_id", gameId));
        form.add(new NameValuePair("device_id", deviceId));
        form.add(new NameValuePair("code", code));
    }
}
