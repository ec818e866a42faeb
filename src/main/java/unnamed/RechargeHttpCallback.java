/*
 * Failure handlers for the recharge dialog's HTTP requests. Mode 0 logs the error code and
 * message. If the dialog is still showing, it toasts errorMessage, with common_system_error passed
 * as the default, and dismisses the dialog. Mode 1 looks up the account service's cached user
 * info: when that exists, it updates the dialog, and otherwise it toasts only while the dialog is
 * showing. Mode 1 never dismisses.
 */
package unnamed;

import e.a.a.a.plugin.ServiceRegistry;
import app.plugin.export.account.AccountService;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

import common.util.ToastUtils;

public final class RechargeHttpCallback implements SimpleHttp.FailureCallback {
    public final int mode;
    public final Object dialog;

    public RechargeHttpCallback(int mode, Object dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        switch (this.mode) {
            case 0:
                XLogFileUtil.logError("RechargeDialog", "errCode " + errorCode + ", errMsg " + errorMessage);
                // The isShowing() guard means a dialog that is already closed gets no toast and no
                // second dismiss.
                if (((RechargeDialog) this.dialog).isShowing()) {
                    ToastUtils.showToast(ViewUtils.orDefault(errorMessage, ViewUtils.getStringRes(R.string.common_system_error)));
                    ((RechargeDialog) this.dialog).dismiss();
                    return;
                }
                return;
            case 1:
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                // Falls back to the cached account info when the request fails
                UserInfoResponse userInfoResponse = ServiceRegistry.getService("account", AccountService.class).getUserData().userInfo.getValue();
                // With cached info the user sees no error, because the dialog is refreshed
                // instead.
                if (userInfoResponse != null) {
                    RechargeDialog.updateUserInfo((RechargeDialog) this.dialog, userInfoResponse);
                    return;
                } else if (((RechargeDialog) this.dialog).isShowing()) {
                    ToastUtils.showToast(ViewUtils.orDefault(errorMessage, ViewUtils.getStringRes(R.string.common_system_error)));
                    return;
                } else {
                    return;
                }
            default:
                throw null;
        }
    }
}
