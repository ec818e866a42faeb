package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.data.storage.picture.LoginPreferenceStore;

public class AccountStore extends LoginPreferenceStore {

    public AccountStore(final Context context, final String storeKey) {
        super(context, storeKey);
    }

}
