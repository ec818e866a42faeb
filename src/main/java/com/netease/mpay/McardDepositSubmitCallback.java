/*
 * Maps the outcome of the fixed-value card ReportTask onto the deposit screen. Success and the
 * other-error and logout cases go through the owner's payHelper toward the order result. Retry and
 * cancel only toast the server message and leave the screen open for another attempt.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login.base.TaskCallback;

public class McardDepositSubmitCallback implements TaskCallback<Void> {
    final public McardDepositActivity owner;
    
    public McardDepositSubmitCallback(McardDepositActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, final String message) {
        owner.handleError(errorCode, message, false, new PayChannelPresenter.ErrorActions() {
            @Override
            public void onRetry() {
                owner.toast(message);
            }

            @Override
            public void onCancel() {
                owner.toast(message);
            }

            @Override
            public void onOtherError() {
                owner.payHelper.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }

            @Override
            public void onLogout() {
                // A logout is reported as a result with code 3 and USER_LOGOUT rather than as an
                // error.
                owner.payHelper.notifyResult(PayResult.PayRedirect.ORDER_RESULT, 3, PaymentResult.USER_LOGOUT, message);
            }
        });
    }

    @Override
    public void onSuccess(Void unused) {
        owner.payHelper.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
    }
}
