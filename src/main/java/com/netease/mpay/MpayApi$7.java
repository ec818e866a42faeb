/*
 * Takes a cloud login result as a code and a string, parses the string into LoginInfo, and then
 * either logs in through MPayBridge or falls back to the normal login flow. Each rejection records
 * a fail statistic and calls fallbackLogin with the stored request code. A bridge login hands its
 * outcome to MpayApi$7$1.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.bridge.BridgeParser;
import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.bridge.model.LoginInfo;
import com.netease.mpay.plugin.Callback;
import com.netease.mpay.widget.StatTracker;

import org.json.JSONObject;

public class MpayApi$7 implements Callback {
    public final MpayApi api;
    public final Integer requestCode;

    public MpayApi$7(final MpayApi api, Integer loginRequestCode) {
        this.api = api;
        requestCode = loginRequestCode;
    }

    public void invoke(int i, String s) {
        Logger.log("mpay-cloud,loginUserWithExecutor,i:" + i + ";s:" + s);
        LoginInfo loginInfo = BridgeParser.parseLoginInfo(s);
        // Codes -1 and 1, or text that does not parse, end here; other codes go on. With i equal
        // to 1 and no LoginInfo, both fail statistics are recorded.
        if (loginInfo == null || -1 == i || 1 == i) {
            if (loginInfo == null || -1 == i) {
                StatTracker.trackCloudLoginFinish(api.activity, "fail", "zennorio params error");
            }
            if (1 == i) {
                StatTracker.trackCloudLoginFinish(api.activity, "fail", "zennorio_user_refuse");
            }
            Logger.log("mpay-cloud,loginUserWithExecutor,\u89e3\u6790\u51fabean\u4e3a\u7a7a\uff0c\u8d70\u539f\u6709\u767b\u5f55\u6d41\u7a0b");
            api.fallbackLogin(requestCode);
            return;
        }
        String sign = loginInfo.getSign();
        String cookie = loginInfo.getCookie();
        String ip = loginInfo.getIp();
        String extra = loginInfo.getExtra();
        String ursname = "";
        // ursname stays empty when extra is not JSON or lacks the key, because any exception is
        // swallowed.
        try {
            ursname = new JSONObject(extra).optString("ursname");
        } catch (Exception e) {
        }
        // Extra and ursname may be empty at this point; only sign, cookie, ip, activity and game
        // id are required.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(cookie) || TextUtils.isEmpty(ip) || api.activity == null || api.gameId.isEmpty()) {
            Logger.log("mpay-cloud,loginUserWithExecutor,\u7b7e\u540d\uff0ccookie\uff0cip\uff0cactivity\u6216\u8005\u6e38\u620fid\u4e3a\u7a7a\uff0c\u8d70\u539f\u6709\u767b\u5f55\u6d41\u7a0b");
            StatTracker.trackCloudLoginFinish(api.activity, "fail", "zennorio params error");
            api.fallbackLogin(requestCode);
            return;
        }
        MPayBridge.getInstance().login(ursname, sign, cookie, ip, extra, api.activity, api.gameId, api.userType, api.config, new MpayApi$7$1(this));
    }
}
