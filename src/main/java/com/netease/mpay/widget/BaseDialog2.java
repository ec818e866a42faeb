package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog of the account SDK with its own theme. It is not shown once its activity is closing,
 * and not dismissed once that activity is destroyed (its window is gone then).
 */
public class BaseDialog2 extends Dialog {

    private boolean cancelable = true;

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    /** Whether Back closes the dialog (setCancelable). */
    public boolean isCancelable() {
        return cancelable;
    }

    private Activity ownerActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity a = ownerActivity();
        if (a != null && (a.isFinishing() || a.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        Activity a = ownerActivity();
        if ((a != null && a.isDestroyed()) || !isShowing()) {
            return;
        }
        super.dismiss();
    }
}
