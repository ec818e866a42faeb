package com.netease.android.zennorio.db;

import app.cache.account.AccountKvDao;
import app.cache.account.AccountKvDaoImpl;
import app.cache.account.AccountKvDatabase;
import app.cache.account.AccountKvDatabaseImpl;
import app.gaming.config.dao.BaseConfigDao;
import app.gaming.config.dao.GameConfigDao;

public final class CacheDataBase_Impl extends CacheDataBase {
    /**
     * Each DAO is created lazily once per database; volatile lets the unlocked first check see a
     * fully built instance.
     */
    public volatile AccountKvDao accountKvDao;

    public volatile AccountKvDatabase pushNotifyDao;

    public volatile BaseConfigDao contactDao;

    @Override
    public AccountKvDao accountDao() {
        if (accountKvDao != null) {
            return accountKvDao;
        }
        // Double-checked so concurrent callers never build two DAOs.
        synchronized (this) {
            if (accountKvDao == null) {
                accountKvDao = new AccountKvDaoImpl(this);
            }
            return accountKvDao;
        }
    }

    @Override
    public AccountKvDatabase database() {
        if (pushNotifyDao != null) {
            return pushNotifyDao;
        }
        synchronized (this) {
            if (pushNotifyDao == null) {
                pushNotifyDao = new AccountKvDatabaseImpl(this);
            }
            return pushNotifyDao;
        }
    }

    @Override
    public BaseConfigDao getConfigDao() {
        if (contactDao != null) {
            return contactDao;
        }
        synchronized (this) {
            if (contactDao != null) {
                return contactDao;
            }
            contactDao = new GameConfigDao(this);
            return contactDao;
        }
    }
}
