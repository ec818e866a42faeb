/*
 * Adapts the carrier SDK's AuthnHelper to the AuthProvider calls: preLogin asks it for the phone
 * number (its securityphone field) and requestToken asks it for a login token, both with the
 * stored app id and key. Each SDK answer arrives in a callback. The caller's key is handed back
 * unchanged with the success value or the error, so the listener can tell which request is being
 * answered.
 */
package login.provider;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * China Mobile's one-click login (OperatorProvider picks it for TYPE_CM): the number prefetch and
 * the token go through the carrier SDK's AuthnHelper with the app's id and key. Code "103000" is
 * success; any other answer is passed on whole as the error message.
 */
public class MobileProvider extends AuthProvider {
    public final AuthnHelper helper;
    public final String appId;
    public final String appKey;

    public MobileProvider(AuthnHelper helper, String appId, String appKey) {
        this.helper = helper;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void preLogin(final String key, final QuickLoginPreMobileListener listener) {
        helper.getPhoneInfo(appId, appKey, result -> {
            // optString gives an empty string when resultCode is absent, so an answer without a
            // code is treated as an error.
            if (AuthnHelper.RESULT_OK.equals(result.optString("resultCode"))) {
                listener.onGetMobileNumberSuccess(key, result.optString("securityphone"));
            } else {
                // The whole answer, as JSON text, is the error message, so the listener sees every
                // field the SDK returned.
                listener.onGetMobileNumberError(key, result.toString());
            }
        });
    }

    @Override
    public void requestToken(final String key, final QuickLoginTokenListener listener) {
        helper.loginAuth(appId, appKey, result -> {
            if (AuthnHelper.RESULT_OK.equals(result.optString("resultCode"))) {
                listener.onGetTokenSuccess(key, result.optString("token"));
            } else {
                listener.onGetTokenError(key, result.toString());
            }
        });
    }
}
