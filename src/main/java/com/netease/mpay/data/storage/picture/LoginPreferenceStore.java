/*
 * A SharedPrefsStore for login data, keyed by the login file prefix resource and the tag. migrate
 * picks the sandbox or regular login file key by AppConfig.sandbox and passes it to
 * SharedPrefsStore.migratePrefs.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;

import com.netease.mpay.AppConfig;
import com.netease.mpay.R;

public class LoginPreferenceStore extends SharedPrefsStore {

    public LoginPreferenceStore(Context context, String tag) {
        super(context, tag, R.string.netease_mpay__login_shared_preference_file_key_prefix);
    }

    public static void migrate(Context context, String tag) {
        // The prefix resource matches the constructor's, so the migrated file and the live store
        // use one naming scheme.
        String key = context.getString(AppConfig.sandbox ? R.string.netease_mpay__login_shared_preference_file_key_sandbox : R.string.netease_mpay__login_shared_preference_file_key);
        SharedPrefsStore.migratePrefs(context, tag, R.string.netease_mpay__login_shared_preference_file_key_prefix, key);
    }

}
