/*
 * Dialog listener that sends the outer QrCodePollingPresenter's navigator, reached as
 * parent.this$0, to the GAME redirect.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.intent.RedirectIntent;

public class QrCodePollingPresenter$1$3 implements DialogInterface.OnClickListener {
    public final QrCodePollingPresenter$1 parent;

    public QrCodePollingPresenter$1$3(QrCodePollingPresenter$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.navigator.redirect(RedirectIntent.PayRedirect.GAME);
    }
}
