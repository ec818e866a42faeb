/*
 * Edit callback that erases guest guide info from both places it lives: StoreManager's in-memory
 * slot "10" for the store key and the "guide" preference.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.storage.picture.SharedPrefsStore;

public class ClearGuideEditor implements SharedPrefsStore.EditCallback {
    public final AppConfigStore store;

    public ClearGuideEditor(final AppConfigStore store) {
        this.store = store;
    }

    @Override
    public void apply(SharedPreferences.Editor ed) {
        // The cached slot is reset together with the preference so that a later getGuestGuideInfo
        // is not served the old value from memory.
        StoreManager.getInstance(store.storeKey).put("10", null);
        ed.remove("guide");
    }
}
