/*
 * Writes an account entry as version 1 plus the entry's bytes encoded to text under "raw", the key
 * AccountStore.load reads; unlike the role and online-time callbacks, nothing is encrypted.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.account.AccountEntry;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class AccountEditCallback implements SharedPrefsStore.EditCallback {

    public final AccountEntry entry;

    public AccountEditCallback(final AccountStore owner, AccountEntry entry) {
        this.entry = entry;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt("version", 1);
        editor.putString("raw", ByteEncoder.encode(entry.toBytes()));
    }

}
