/*
 * A SharedPrefsStore that pairs the login message file key prefix resource with the given tag.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;

import com.netease.mpay.R;

public class LoginMessagePreferenceStore extends SharedPrefsStore {

    public LoginMessagePreferenceStore(Context context, String tag) {
        super(context, tag, R.string.netease_mpay__login_message_shared_preference_file_key_prefix);
    }

}
