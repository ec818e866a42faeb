/*
 * Turns the ReportTask outcome for the denomination screen into pay notifications. Success goes to
 * the order result. Retry and cancel errors only toast the message, so the user can edit and
 * resubmit, and other errors go to payHelper as errors.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login.base.TaskCallback;

public class McardPaySubmitCallback implements TaskCallback<Void> {
    final public McardPayActivity owner;
    
    public McardPaySubmitCallback(McardPayActivity owner) {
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
                // Logout is not treated as an error here but as a result with code 3 and
                // USER_LOGOUT, still toward the order result.
                owner.payHelper.notifyResult(PayResult.PayRedirect.ORDER_RESULT, 3, PaymentResult.USER_LOGOUT, message);
            }
        });
    }

    @Override
    public void onSuccess(Void unused) {
        owner.payHelper.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
    }
}
