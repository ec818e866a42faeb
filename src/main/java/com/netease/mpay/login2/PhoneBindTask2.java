/*
 * Submits a phone bind with real-name data (name, id number, age). On success it saves the
 * returned user info as a login result, using LoginParams built from the response and no account.
 * The shorter constructor normalizes the id number, derives the age from it and runs in the UI.
 * The longer one takes all values as given. buildRequest reads the device id, key and udid from
 * the request context.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.request.PhoneBindRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.ByteEncoder;

public class PhoneBindTask2 extends LoginTask {

    public String realName;
    public String idNumber;
    public int age;

    @Override
    public void handleResponse(final RequestContext request, final UserInfoResponse2 response) {
        // Extra login params come from the response, and the account argument is null, so the
        // saved result is described by the response alone.
        LoginExtraBase.LoginParams params = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, request.dataCache, userId, response, null, params, widget, true);
    }

    public PhoneBindTask2(Activity activity, String appId, String token, LoginOptions options,
                          String realName, String idNumber, int age,
                          boolean runInUi, LoginCallback callback) {
        super(activity, appId, token, options, runInUi, callback);
        this.realName = realName;
        this.idNumber = idNumber;
        this.age = age;
    }

    public PhoneBindTask2(Activity activity, String appId, String token, LoginOptions options,
                          String realName, String idNumber,
                          LoginCallback callback) {
        // The age is derived from the raw idNumber passed in, while the stored idNumber is the
        // normalized form.
        this(activity, appId, token, options,
                realName,
                ByteEncoder.normalizeIdNumber(idNumber),
                ByteEncoder.getAgeFromIdNumber(idNumber),
                true, callback);

    }

    @Override
    public RequestFields buildRequest(RequestContext request) {
        // The device id, key and udid come from the request context at send time, not from fields
        // of this task.
        return new PhoneBindRequest(gameId, request.userInfo.deviceId,
                request.userInfo.key, realName, idNumber, request.userInfo.deviceUdid, age);
    }
}
