package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.data.account.AccountEntry;
import com.netease.mpay.data.storage.picture.LoginPreferenceStore;

public class AccountStore extends LoginPreferenceStore {

    public AccountStore(final Context context, final String storeKey) {
        super(context, storeKey);
    }

    /** The store's key entry kept under "raw"; an empty one when none is kept. */
    public AccountEntry load() {
        return new AccountLoader(this).load(context, storeKey, getPrefs().getString("raw", ""), null, false);
    }

    public void save(AccountEntry entry) {
        edit2(new AccountEditCallback(this, entry));
    }

}
