/*
 * After permissions are granted, registers an exit handler with ExitManager and then opens
 * ExitDialogActivity with the API's game id, user type, config and authentication callback. The
 * handler wraps the caller's callback: on exit it first reports a role quit with code 6 to
 * AntiAddiction and then forwards, while cancel only forwards. Registration comes before the
 * launch, so the handler is already in place when the dialog opens.
 */
package com.netease.mpay;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.intent.BaseIntent;

public class MpayApi$42 implements ApiManager.PermissionGrantedCallback {
    public final MpayApi api;

    public final ExitCallback callback;

    public final Integer requestCode;

    public MpayApi$42(final MpayApi api, ExitCallback callback, Integer requestCode) {
        this.api = api;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        ExitManager.register(new ExitCallback() {
            @Override
            public void onExit() {
                AntiAddiction.getInstance().roleQuit(6);
                // Even with a null caller callback, the role-quit report above still happens.
                if (callback != null) {
                    callback.onExit();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ActivityLauncher.launch(api.activity, ActivityLauncher.ActivityTarget.ExitDialogActivity, new AuthCallbackIntent(new BaseIntent.Params(api.gameId, api.userType, api.config), api.authenticationCallback), new ActivityLauncher.NavigationOptions(true), requestCode);
    }
}
