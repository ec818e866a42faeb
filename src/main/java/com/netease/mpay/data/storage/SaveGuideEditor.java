/*
 * Edit callback that saves guest guide info in two places: StoreManager's slot "10" for the store
 * key, and the "guide" preference, stored as encrypted, encoded bytes next to a version of 1.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.account.GuestGuideInfo;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class SaveGuideEditor implements SharedPrefsStore.EditCallback {
    public final GuestGuideInfo guideInfo;
    public final AppConfigStore store;

    public SaveGuideEditor(final AppConfigStore store, final GuestGuideInfo guideInfo) {
        this.store = store;
        this.guideInfo = guideInfo;
    }

    @Override
    public void apply(SharedPreferences.Editor ed) {
        // Updating the cached slot in the same step keeps getGuestGuideInfo consistent with what
        // is written.
        StoreManager.getInstance(store.storeKey).put("10", guideInfo);
        ed.putInt("version", 1);
        ed.putString("guide", ByteEncoder.encode(store.encrypt(guideInfo.toBytes())));
    }
}
