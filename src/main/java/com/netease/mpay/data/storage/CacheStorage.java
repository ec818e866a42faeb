/*
 * Wraps one game's AccountCacheStore. Settings come from a stored record and privacy state from
 * the store's editor, while the two device strings come from widget helpers that never touch the
 * cache.
 */
package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.widget.DeviceInfo;

/** The game's settings (AccountData) and privacy state, kept in the game's cache. */
public class CacheStorage {
    public final AccountCacheStore store;

    public CacheStorage(AccountCacheStore store) {
        this.store = store;
    }

    public AccountData getAccountData() {
        // The loader only supplies the empty AccountData that readRecord works with under
        // KEY_GAME_DATA.
        return store.readRecord(AccountCacheStore.KEY_GAME_DATA, new CacheLoader<AccountData>() {
            @Override
            public AccountData create(LoadContext loadContext) {
                return new AccountData();
            }
        });
    }

    /** The device's id for the passport (URS) requests: its id digest, empty when it has none. */
    public String getGameInfo(Context context) {
        return DeviceInfo.getDeviceKey(context);
    }

    public PrivacySettings getPrivacySettings() {
        // Each call opens a new editor; a change made to the returned settings is kept only once
        // it is passed to savePrivacySettings.
        return store.edit().load();
    }

    public void savePrivacySettings(PrivacySettings settings) {
        store.edit().save(settings);
    }

    /** The device's details sent with a login, as gathered on the device. */
    public String getDeviceInfo(android.app.Activity activity) {
        return com.netease.mpay.widget.ByteEncoder.getDeviceInfo(activity);
    }
}
