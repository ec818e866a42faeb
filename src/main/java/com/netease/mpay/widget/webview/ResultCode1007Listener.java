/*
 * Dialog button listener that finishes the given activity with a ResultCode1007 result when
 * clicked, instead of going through closeWindow.
 */
package com.netease.mpay.widget.webview;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.intent.ResultCode1007;

public class ResultCode1007Listener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ResultCode1007Listener(ErrorActions actions, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new ResultCode1007().finishWith(activity);
    }
}
