/*
 * Reads the guest identifier for one store key by handing the string stored under the "app"
 * preference to CacheLoader, along with a factory that makes an empty GuestIdentifier;
 * SaveIdentifierEditor and ClearAppConfigEditor write and clear that same entry.
 */
package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.GuestIdentifier;
import com.netease.mpay.data.storage.picture.ExtraPreferenceStore;

public class AppConfigStore extends ExtraPreferenceStore {
    public AppConfigStore(Context context, String storeKey) {
        super(context, storeKey);
    }

    public GuestIdentifier getIdentifier() {
        return new CacheLoader<GuestIdentifier>() {

            @Override
            public GuestIdentifier create(LoadContext loadContext) {
                return new GuestIdentifier();
            }
        }.load(context, storeKey, getPrefs().getString("app", ""), null, false);
    }
}
