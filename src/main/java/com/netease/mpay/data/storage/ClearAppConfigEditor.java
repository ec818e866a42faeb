/*
 * Edit callback that deletes the "app" preference, the encrypted identifier written by
 * SaveIdentifierEditor and read back by AppConfigStore.getIdentifier.
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.storage.picture.SharedPrefsStore;

public class ClearAppConfigEditor implements SharedPrefsStore.EditCallback {
    public ClearAppConfigEditor(AppConfigStore store) {
    }

    @Override
    public void apply(SharedPreferences.Editor ed) {
        ed.remove("app");
    }
}
