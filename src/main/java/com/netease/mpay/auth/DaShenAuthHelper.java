/*
 * Reports a DaShen login outcome through AuthResult.sendBroadcastAndFinish, which also finishes
 * the wrapped activity: success as code 0 with empty content, failure as code 1 with the localized
 * login-failed text.
 */
package com.netease.mpay.auth;

import android.app.Activity;

import com.netease.mpay.R;

public class DaShenAuthHelper {
    public Activity activity;

    public DaShenAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void notifyResult(boolean success) {
        AuthResult result;
        if (success) {
            result = new AuthResult(0, "");
        } else {
            result = new AuthResult(1, activity.getString(R.string.netease_mpay__login_failed));
        }

        result.sendBroadcastAndFinish(activity, "com.netease.mpay.auth.DaShenAuthBroadCast");
    }
}
