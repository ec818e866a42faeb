/*
 * Asks the server to send a verification SMS to a mobile number, sending the device id, the number
 * and a verify method as name-value params. Its result type is Void.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class SendVerifySmsRequest extends BaseRequest<Void> {

    public String deviceId;
    public String mobileNum;
    public int verifyMethod;

	public SendVerifySmsRequest(String deviceID, String mobileNum, int verifyMethod) {
        super(0, "/api/users/login/mobile2/send_verify_sms");

        this.deviceId = deviceID;
        this.mobileNum = mobileNum;
        this.verifyMethod = verifyMethod;
	}


    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("mobile_num", mobileNum));
        // The method code is sent as its decimal text, so 2 becomes "2". No range check is done
        // here.
        params.add(new NameValuePair("method", String.valueOf(verifyMethod)));
        return params;
    }
}
