/*
 * Click handler for the other-login entry of a ScanCodeLogin screen: it starts a fresh login with
 * the owner's params, relogin action and authCallback.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.widget.SafeClickListener;

public class OtherLoginListener extends SafeClickListener {

    @Override
    public void onSafeClick(View v) {
        ApiManager.getInstance().login(owner.activity, ((AuthIntent) owner.intent).getParams(), owner.getReloginRequest(), null, null, owner.authCallback, null);
    }
    public final ScanCodeLogin owner;

    public OtherLoginListener(ScanCodeLogin scanCodeLogin) {
        this.owner = scanCodeLogin;
    }
}
