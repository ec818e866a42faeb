/*
 * Preference edit that stores an online-time record as version 1 plus its bytes under
 * "onlineTime", encrypted through the owning store and then encoded to text.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.account.OnlineTimeInfo;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class OnlineTimeEditCallback implements SharedPrefsStore.EditCallback {

    public final SharedPrefsStore owner;
    public final OnlineTimeInfo onlineTime;

    public OnlineTimeEditCallback(final SharedPrefsStore owner, OnlineTimeInfo onlineTime) {
        this.owner = owner;
        this.onlineTime = onlineTime;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt("version", 1);
        // Encryption runs before encoding, so a reader must decode first and then decrypt.
        editor.putString("onlineTime", ByteEncoder.encode(owner.encrypt(onlineTime.toBytes())));
    }

}
