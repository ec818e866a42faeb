/*
 * Edit callback that writes a guest identifier to the "app" preference: its bytes are encrypted by
 * the AppConfigStore and encoded by ByteEncoder, the form that AppConfigStore.getIdentifier hands
 * to CacheLoader.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.account.GuestIdentifier;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class SaveIdentifierEditor implements SharedPrefsStore.EditCallback {
    public final GuestIdentifier identifier;
    public final AppConfigStore store;

    public SaveIdentifierEditor(final AppConfigStore store, final GuestIdentifier identifier) {
        this.store = store;
        this.identifier = identifier;
    }

    @Override
    public void apply(SharedPreferences.Editor ed) {
        // Sets version to 1, as the other save editors in this package do.
        ed.putInt("version", 1);
        ed.putString("app", ByteEncoder.encode(store.encrypt(identifier.toBytes())));
    }
}
