/*
 * Edit callback that deletes the older "common.config" preference; GlobalConfigStore runs it on
 * each cache miss, before it reads "common.config.v2".
 */
package com.netease.mpay.data.storage;

import android.content.SharedPreferences;

import com.netease.mpay.data.storage.picture.SharedPrefsStore;

public class RemoveCommonConfigEditor implements SharedPrefsStore.EditCallback {
    public RemoveCommonConfigEditor(GlobalConfigStore store) {
    }

    @Override
    public void apply(SharedPreferences.Editor ed) {
        ed.remove("common.config");
    }
}
