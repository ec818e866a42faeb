/*
 * Supplies the error actions used by the page's error handling after a QR code fetch fails. Retry
 * fetches the code again, and the other actions report an outcome that carries the stored error
 * text.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayResult;

public class ErrorActionsImpl implements PayChannelPresenter.ErrorActions {

    public final QrCodeCallback owner;
    public final String code;

    public ErrorActionsImpl(QrCodeCallback owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onRetry() {
        // A null URL refetches the same way onCreate does, at the size the failed request used.
        owner.page.fetchQrCode(null, owner.qrCodeSize);
    }

    @Override
    public void onCancel() {
        owner.page.payHelper.notifyCancel(PayResult.PayRedirect.ORDER_RESULT);
    }

    @Override
    public void onOtherError() {
        owner.page.payHelper.notifyError(PayResult.PayRedirect.ORDER_RESULT, code);
    }

    @Override
    public void onLogout() {
        owner.page.payHelper.notifyLogout(PayResult.PayRedirect.ORDER_RESULT, code);
    }

}
