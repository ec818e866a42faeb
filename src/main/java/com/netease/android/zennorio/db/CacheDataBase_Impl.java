/*
 * Concrete Room database behind CacheDataBase. It wires the open helper to a schema callback,
 * tracks seven tables for invalidation and clears them all in one transaction. The open callback
 * reports back through onDatabaseOpened and onDatabaseCreated, which forward to registered Room
 * callbacks. The three DAOs are created lazily, each once per database, under double-checked
 * locking.
 */
package com.netease.android.zennorio.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cache.account.AccountKvDao;
import app.cache.account.AccountKvDaoImpl;
import app.cache.account.AccountKvDatabase;
import app.cache.account.AccountKvDatabaseImpl;
import app.gaming.config.dao.BaseConfigDao;
import app.gaming.config.dao.GameConfigDao;
import app.cache.db.listener.CacheDbOpenCallback;

import java.util.HashMap;

public final class CacheDataBase_Impl extends CacheDataBase {
    /**
     * The three DAO fields are volatile so the unlocked null check in each getter sees a fully
     * built DAO.
     */
    public volatile AccountKvDao accountKvDao;

    public volatile AccountKvDatabase pushNotifyDao;

    public volatile BaseConfigDao contactDao;

    /**
     * The schema (version 8) is created and checked by CacheDbOpenCallback; the two hashes are the
     * schema's identity, also written into room_master_table.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new CacheDbOpenCallback(this, 8),
                "82361b4b666adaa38761bea684496f9f", "2b3b9cf2c0535a4f8ab0e56f2f99f16b");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so both maps are empty; the names listed are every table
        // change notifications cover.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                "table_account_kv", "table_livegame_control_request", "table_account_push_notify",
                "table_account_contact", "table_livegame_vote_status", "table_group_sys_notice",
                "table_game_config");
    }

    @Override
    public void clearAllTables() {
        // Clearing must run off the main thread, even though the builder allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so a failure partway rolls them all back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `table_account_kv`");
            db.execSQL("DELETE FROM `table_livegame_control_request`");
            db.execSQL("DELETE FROM `table_account_push_notify`");
            db.execSQL("DELETE FROM `table_account_contact`");
            db.execSQL("DELETE FROM `table_livegame_vote_status`");
            db.execSQL("DELETE FROM `table_group_sys_notice`");
            db.execSQL("DELETE FROM `table_game_config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended so deleted pages in the
            // write-ahead log reach the main file; VACUUM then shrinks it, but SQLite rejects
            // VACUUM inside a transaction, hence the check.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by the open callback once the file is open: keeps the database and starts tracking
     * table changes on it.
     */
    public void onDatabaseOpened(SupportSQLiteDatabase db) {
        // The database is stored before the tracker is set up, because tracking needs the open
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Called by the open callback after the tables were first created.
     */
    public void onDatabaseCreated(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public AccountKvDao accountDao() {
        // Fast path with no lock; the second check inside the lock stops two threads creating two
        // DAOs.
        if (accountKvDao != null) {
            return accountKvDao;
        }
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
            // Same double-checked pattern as the other getters, written as an early return.
            if (contactDao != null) {
                return contactDao;
            }
            contactDao = new GameConfigDao(this);
            return contactDao;
        }
    }
}
