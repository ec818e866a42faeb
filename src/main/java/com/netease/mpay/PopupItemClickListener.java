/*
 * Handles a tap on a row of the account dropdown: it closes the popup if it is showing, then makes
 * the account at that row the owner's chosen account.
 */
package com.netease.mpay;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.netease.mpay.data.account.Account;

public class PopupItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if ((this.owner.popupWindow != null) && (this.owner.popupWindow.isShowing())) {
            this.owner.popupWindow.dismiss();
        }
        // The position indexes the owner's accountList.accounts, the same list the dropdown
        // adapter was built from.
        final Account account = this.owner.accountList.accounts.get(position);
        // showAccount runs 60 ms later through a Handler on the current thread's looper, after the
        // dismiss call.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                owner.showAccount(account);
            }
        }, 60L);
    }
    public final ScanCodeLogin owner;

    public PopupItemClickListener(ScanCodeLogin scanCodeLogin) {
        this.owner = scanCodeLogin;
    }
}
