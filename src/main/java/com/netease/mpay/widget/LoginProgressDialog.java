/*
 * Builds a centered, optionally cancelable progress dialog for the login flow through a static
 * factory that applies a fixed style and layout.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.netease.mpay.R;

public class LoginProgressDialog extends BaseDialog2 {

    public LoginProgressDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The flag is passed only to setCancelable, so despite its name nothing here sets
     * cancel-on-touch-outside.
     */
    public static LoginProgressDialog create(Context context, boolean canceledOnTouchOutside) {
        LoginProgressDialog dialog = new LoginProgressDialog(context, R.style.NeteaseMpay_Login_ProgressDialog);
        dialog.setContentView(R.layout.netease_mpay__login_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // 设置是否可以通过点击Back键取消
        dialog.setCancelable(canceledOnTouchOutside);
        return dialog;
    }
}
