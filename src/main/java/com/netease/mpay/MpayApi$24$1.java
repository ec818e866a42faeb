/*
 * Acts on the server's real-name check. A verified user finishes with 0. An unverified user is
 * sent to SetRealnameNativeActivity, whose intent carries the force flag, the message and the
 * callback.
 */
package com.netease.mpay;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SetRealnameIntent;
import com.netease.mpay.login2.RealNameCheckTask;
import com.netease.mpay.server.response.RealNameCheckResponse;

public class MpayApi$24$1 implements RealNameCheckTask.Callback {
    public final MpayApi$24 outer;

    public MpayApi$24$1(MpayApi$24 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(RealNameCheckResponse response) {
        if (response.verified) {
            outer.callback.onFinish(0);
        } else {
            ActivityLauncher.launch(outer.api.activity, ActivityLauncher.ActivityTarget.SetRealnameNativeActivity, new SetRealnameIntent(outer.force, outer.message, new BaseIntent.Params(outer.api.gameId, outer.api.userType, outer.api.config), outer.callback), new ActivityLauncher.NavigationOptions(true), outer.requestCode);
        }
    }

    @Override
    public void onFailure() {
        // A failed check reports 1 and opens no activity.
        outer.callback.onFinish(1);
    }
}
