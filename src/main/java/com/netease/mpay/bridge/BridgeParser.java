/*
 * Turns JSON strings from the bridge into LoginInfo, PayResult or a string map. The two model
 * parsers read fixed keys with optString, so a missing key becomes an empty string. They return
 * null when the text does not parse.
 */
package com.netease.mpay.bridge;

import com.netease.mpay.Logger;
import com.netease.mpay.bridge.model.LoginInfo;
import com.netease.mpay.bridge.model.PayResult;
import com.netease.mpay.widget.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class BridgeParser {
    public static LoginInfo parseLoginInfo(String json) {
        LoginInfo loginInfo = null;
        try {
            // The model object is created only after this parse succeeds, so a parse failure logs
            // and leaves the result null; for example {"cookie":"a"} gives cookie "a" and empty
            // ip, sign, token and extra.
            JSONObject jsonObject = new JSONObject(json);
            loginInfo = new LoginInfo();
            loginInfo.setCookie(jsonObject.optString("cookie", ""));
            loginInfo.setIp(jsonObject.optString("ip", ""));
            loginInfo.setSign(jsonObject.optString("sign", ""));
            loginInfo.setToken(jsonObject.optString("token", ""));
            loginInfo.setExtra(jsonObject.optString("extra", ""));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return loginInfo;
    }

    public static PayResult parsePayResult(String json) {
        PayResult payResult = null;
        try {
            // Same rule as parseLoginInfo: null when parsing fails, empty strings for absent keys.
            JSONObject jsonObject = new JSONObject(json);
            payResult = new PayResult();
            payResult.setResultStatus(jsonObject.optString("resultStatus", ""));
            payResult.setResult(jsonObject.optString("result", ""));
            payResult.setMemo(jsonObject.optString("memo", ""));
            payResult.setExtendInfo(jsonObject.optString("extendInfo", ""));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return payResult;
    }

    public static Map<String, String> parseMap(String json) {
        return JsonUtils.toMap(json);
    }
}
