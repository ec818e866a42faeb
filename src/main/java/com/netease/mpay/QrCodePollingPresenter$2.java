/*
 * Click listener that restarts QR code polling: it stops and clears the presenter's polling task
 * and page, then requests a new code with null.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;

public class QrCodePollingPresenter$2 extends SafeClickListener {
    public final QrCodePollingPresenter presenter;

    public QrCodePollingPresenter$2(QrCodePollingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View view) {
        if (presenter.pollingTask != null) {
            presenter.pollingTask.stopPolling();
            presenter.pollingTask = null;
        }
        if (presenter.page != null) {
            presenter.page.onDestroy();
            presenter.page = null;
        }
        // Runs even when nothing was active, so every click requests a code.
        presenter.requestQrCode(null);
    }

}
