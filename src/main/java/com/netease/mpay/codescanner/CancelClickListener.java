/*
 * Dialog button listener that ends the given CodeScanActivity's scan flow by calling
 * finishWithCode with code 4.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final CodeScanActivity activity;

    public CancelClickListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithCode(4);
    }
}
