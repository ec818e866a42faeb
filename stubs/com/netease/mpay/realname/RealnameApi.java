package com.netease.mpay.realname;

import android.app.Activity;

/**
 * Stand-in for the real-name verification SDK's API object, which is not in the tree. The account
 * SDK enables it only when the real SDK's screens are packaged, so here it is never in use.
 */
public class RealnameApi {

    /** The real SDK verifies the identity on its own screens; without them there is no result. */
    public void verify(Activity activity, String ticket, RealnameCallback callback) {
        if (callback != null) {
            callback.onVerifyApiFinish(new VerifyResult(VerifyResult.STATUS_NO_RESULT));
        }
    }

    /** The age check needs the real SDK's camera screens: this device answers that it can't run it. */
    public void detectAge(Activity activity, String idNumber, RealnameCallback callback) {
        if (callback != null) {
            callback.onAgeApiFinish(new AgeResult(AgeResult.RESULT_DEVICE_NOT_SUPPORT, null, "age detection is not available"));
        }
    }
}
