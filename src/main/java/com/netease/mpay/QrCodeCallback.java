/*
 * Receives the outcome of the QR code fetch task for a page. A bitmap is shown and starts order
 * status polling. A URL result opens a retry dialog whose retry refetches with that content.
 * Errors go to the page's error handling with ErrorActionsImpl. The stored size is reused by every
 * refetch.
 */
package com.netease.mpay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.login2.CaptchaImageTask;
import com.netease.mpay.login.base.TaskCallback;

public class QrCodeCallback implements CaptchaImageTask.BitmapCallback {

    public final QrCodePayPage page;
    public final int qrCodeSize;

    public QrCodeCallback(QrCodePayPage page, int qrCodeSize) {
        this.page = page;
        this.qrCodeSize = qrCodeSize;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        ImageView imgQrcode = (ImageView) page.activity.findViewById(R.id.netease_mpay__img_qr_code);
        imgQrcode.setImageBitmap(bitmap);
        imgQrcode.setVisibility(View.VISIBLE);
        // Polling starts only once the code is visible, using the interval configured for QR code
        // pay results.
        QrCodePayPage.pollOrderResult(page, new GlobalConfigStore(page.activity).getCommonConfig().getInterval(CommonConfig.PayType.QR_CODE_PAY_RESULT));
    }

    @Override
    public void onUrl(String content) {
        // Retry passes content back as the URL of the next fetch; cancel reports a user
        // cancellation.
        page.getToastDialog().showDialog(page.activity.getString(R.string.netease_mpay__fetch_qrcode_fail),
                page.activity.getString(R.string.netease_mpay__retry),
                new RetryListener(this, content),
                page.activity.getString(R.string.netease_mpay__cancel),
                new CancelListener(this),
                false);
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String error) {
        // The error text is stored so that onOtherError and onLogout can report it.
        page.handleError(errorCode, error, true, new ErrorActionsImpl(this, error));
    }
}
