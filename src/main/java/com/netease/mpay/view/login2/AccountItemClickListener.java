/*
 * Click handler for one account row: it passes the row's id, which is null for the phone row, to
 * the owning view's listener as onAccountSelected. The cast is needed because the raw owner type
 * exposes its listener only as a BaseLoginListener.
 */
package com.netease.mpay.view.login2;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;

public class AccountItemClickListener extends SafeClickListener {

    public final AccountLoginView owner;
    public final String ursId;

    public AccountItemClickListener(AccountLoginView owner, String ursId) {
        this.owner = owner;
        this.ursId = ursId;
    }

    @Override
    public void onSafeClick(View v) {
        ((AccountLoginView.AccountLoginListener) owner.listener).onAccountSelected(ursId);
    }
}
