/*
 * Keeps a set of blacklisted account ids in a private SharedPreferences file whose name and keys
 * are passed through ByteEncoder.encodeString. Adding and removing each read the current set,
 * change a copy and write it back through saveBlackList.
 */
package com.netease.mpay.sharelogin.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.ByteEncoder;

import java.util.HashSet;
import java.util.Set;

public class ShareLoginLocalStore {
    public static final String PREF_NAME =
            ByteEncoder.encodeString("com.netease.mpay.share_login_local_store");
    public Context context;

    public ShareLoginLocalStore(Context context) {
        this.context = context;
        getPreferences().getInt(LocalStoreKeys.KEY_VERSION, 0);
    }

    /**
     * Returns the stored set, or a new empty set when none has been saved; callers must copy it
     * before changing it.
     */
    public final Set<String> getBlackList() {
        HashSet<String> hashSet = new HashSet<>();
        Set<String> stringSet = getPreferences().getStringSet(LocalStoreKeys.KEY_BLACK_LIST,
                hashSet);
        Logger.log("ShareLogin: getBlackList: " + stringSet.toString());
        return stringSet;
    }

    public final void addToBlackList(String accountId) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> blackList = new HashSet<>(getBlackList());
        blackList.add(accountId);
        saveBlackList(blackList);
    }

    public final void saveBlackList(Set<String> blackList) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(LocalStoreKeys.KEY_BLACK_LIST, blackList);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getBlackList already sees the new set.
        editor.apply();
        Logger.log("ShareLogin: saveBlackList: " + blackList.toString());
    }

    public static final class LocalStoreKeys {
        public static final String KEY_VERSION = ByteEncoder.encodeString("version");
        public static final String KEY_BLACK_LIST = ByteEncoder.encodeString("black_list_key");
    }

    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public final void removeFromBlackList(String accountId) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> blackList = new HashSet<>(getBlackList());
        blackList.remove(accountId);
        saveBlackList(blackList);
    }


}
