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

    public AccountData load() {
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

    public AccountData get() {
        return load();
    }

    public AccountData getAccountData() {
        return load();
    }

    /** The game's login options, part of its settings. */
    public AccountData getOptions() {
        return load();
    }

    public PrivacySettings getPrivacySettings() {
        return store.edit().load();
    }

    public PrivacySettings loadPrivacySettings() {
        return getPrivacySettings();
    }

    public void setPrivacySettings(PrivacySettings settings) {
        store.edit().save(settings);
    }

    public void savePrivacySettings(PrivacySettings settings) {
        setPrivacySettings(settings);
    }

    /** The device's details sent with a login, as gathered on the device. */
    public String getDeviceInfo(android.app.Activity activity) {
        return com.netease.mpay.widget.ByteEncoder.getDeviceInfo(activity);
    }
}
