/*
 * Click listener that takes no action for any click on any dialog button.
 */
package com.netease.mpay;

import android.content.DialogInterface;

public class MpayApi$6 implements DialogInterface.OnClickListener {
    public MpayApi$6(MpayApi api) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
