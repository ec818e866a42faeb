/*
 * Preference edit that stores role info as version 1 plus its bytes under "roleStore", encrypted
 * through the owning store and then encoded to text, like the online-time callback.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.account.RoleInfo;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class RoleEditCallback implements SharedPrefsStore.EditCallback {

    public final SharedPrefsStore owner;
    public final RoleInfo roleInfo;

    public RoleEditCallback(final SharedPrefsStore owner, RoleInfo roleInfo) {
        this.owner = owner;
        this.roleInfo = roleInfo;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt("version", 1);
        editor.putString("roleStore", ByteEncoder.encode(owner.encrypt(roleInfo.toBytes())));
    }

}
