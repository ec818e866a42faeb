/*
 * Result callback for binding an account: a non-null result posts a BindSuccessEvent carrying the
 * masked account on the global event bus, dismisses the dialog and shows a success toast with the
 * same masked account. The account and dialog are fixed at construction.
 */
package app.mini.account;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import app.mini.userinfo.event.BindSuccessEvent;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.mini.R;
import com.netease.android.zennorio.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BindAccountSuccessListener<T> implements SimpleHttp.ResultCallback2<Object> {
    public final String account;
    public final UserInfoBindCgAccountDialog dialog;

    public final void onResult(Object obj) {
        if (obj != null) {
            UserInfoBindCgAccountDialog userInfoBindCgAccountDialog = this.dialog;
            String str = this.account;
            // The global bus is cast to DefaultEventBus, so any other implementation would throw
            // ClassCastException.
            EventBus globalBus = EventBuses.globalBus;
            // The account is masked with "****" here and again for the toast text.
            BindSuccessEvent event = new BindSuccessEvent(userInfoBindCgAccountDialog.maskPhoneNumber(str, "****"));
            ((DefaultEventBus) globalBus).post(event);
            userInfoBindCgAccountDialog.dismiss();
            ToastUtils.showToast(ViewUtils.formatStringRes(R.string.mini_bind_cg_account_success, this.dialog.maskPhoneNumber(this.account, "****")));
            return;
        }
        // A null result throws instead of changing any UI.
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }

    public BindAccountSuccessListener(UserInfoBindCgAccountDialog userInfoBindCgAccountDialog, String str) {
        this.dialog = userInfoBindCgAccountDialog;
        this.account = str;
    }
}
