/*
 * Receives YiXin SDK responses through BaseYXEntryActivity and reports them as an AuthResult
 * broadcast on the YiXin action, finishing the activity. The response's transaction must match a
 * TimeTokenVerifier token before anything else is examined. Authorization responses then map
 * errCode to result codes: 0 sends the returned code, -4 gives 3, -2 gives 2, and -1 or any other
 * value gives 1.
 */
package com.netease.mpay.auth;

import com.netease.mpay.AppConfig;
import com.netease.mpay.LocaleConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.SendAuthToYX;

public class YiXinHandlerActivity extends BaseYXEntryActivity {

    @Override
    public void onReq(BaseReq baseReq) {
    }

    //第三方应用发送到易信的消息的回调
    @Override
    public void onResp(BaseResp resp) {
        // Applied before any getString call so the failure text uses the configured locale.
        LocaleConfig localeConfig = AppConfig.localeConfig;
        if (localeConfig != null) {
            localeConfig.applyLocale(this);
        }
        try {
            // A null resp, or a transaction matching neither the current nor the previous window,
            // sends code 1 and stops here.
            String transaction = resp.transaction;
            boolean timeComparison = new AuthResult.TimeTokenVerifier(this).verifyToken(transaction);

            if (!timeComparison) {
                throw new Exception();
            }
        } catch (Exception e) {
            new AuthResult(1,
                    getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.YiXinAuthBroadCast");
            return;
        }
        // 2: authorization response
        if (resp.getType() == 2) {
            try {
                // A type 2 response that is not a SendAuthToYX.Resp fails this cast and is
                // reported as code 1 by the catch below.
                SendAuthToYX.Resp authRep = (SendAuthToYX.Resp) resp;
                AuthResult result;
                switch (authRep.errCode) {
                    case -4:
                        result = new AuthResult(3, getString(R.string.netease_mpay__login_failed));
                        Logger.info("YiXinAuthResult: denied");
                        break;
                    case 0:
                        Logger.info("YiXinAuthResult:success");
                        result = new AuthResult(0, authRep.code);
                        // Success sends and returns early; the other cases share the single send
                        // after the switch.
                        result.sendBroadcastAndFinish(this, "com.netease.mpay.auth.YiXinAuthBroadCast");
                        return;
                    case -2:
                        Logger.info("YiXinAuthResult: cancel");
                        result = new AuthResult(2, getString(R.string.netease_mpay__login_failed));
                        break;
                    case -1:
                        Logger.info("YiXinAuthResult: failed");
                        result = new AuthResult(1, getString(R.string.netease_mpay__login_failed));
                        break;
                    default:
                        Logger.info("YiXinAuthResult: failed unknown");
                        result = new AuthResult(1, getString(R.string.netease_mpay__login_failed));

                }
                result.sendBroadcastAndFinish(this, "com.netease.mpay.auth.YiXinAuthBroadCast");
            } catch (Exception e) {
                Logger.info("YiXinAuthResult: failed exception");
                new AuthResult(1, getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.YiXinAuthBroadCast");
            }

        }
    }
}
