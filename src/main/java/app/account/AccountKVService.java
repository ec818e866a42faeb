/*
 * Keeps per-account string key-value pairs in a concurrent memory cache in front of a database
 * DAO. Database open and close callbacks attach and detach the DAO. Login and logout callbacks
 * gate writes and clear the cache; they are hooked up through AccountService when this service is
 * registered. getValue reads and fills the cache on a miss, while putValue and saveValue update
 * the cache first and then persist, either on the caller's thread or on AccountStore's executor.
 */
package app.account;

import com.netease.android.zennorio.db.AbstractDataBase;

import app.core.store.AccountStore;
import app.cache.db.listener.CacheDbListener;
import app.database.entity.KeyValuePair;
import e.a.a.a.plugin.PluginBase;
import e.a.a.a.plugin.ServiceRegistry;
import app.cache.account.AccountKvComponent;
import app.cache.account.AccountKvDao;
import app.ui.contract.AccountLifecycle;
import app.ui.contract.AccountService;
import app.xlog.XLogFileUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AccountKVService implements PluginBase.PluginService, CacheDbListener, AccountLifecycle {
    /**
     * Set only while the cache database is open; null means reads skip the database and writes are
     * kept in memory only.
     */
    public volatile AccountKvDao dao;
    /**
     * Written by the account callbacks and checked by putValue before any write.
     */
    public volatile boolean loggedIn;
    // Cached in place of keys that have no stored value
    public final Object nullMarker = new Object();
    /**
     * Maps keys to stored strings, or to nullMarker when the database had no value.
     */
    public final ConcurrentHashMap<String, Object> memoryCache = new ConcurrentHashMap<>();
    public final String tag = "AccountKVService";

    /**
     * Returns the cached value, otherwise reads the DAO and caches the result; returns null for a
     * missing key or when no DAO is attached.
     */
    public final String getValue(String str) {
        String str2 = null;
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
        // A hit on nullMarker returns null without touching the database until logout clears the
        // cache or a put replaces the entry.
        Object obj2 = this.memoryCache.get(str);
        if (obj2 != null) {
            return obj2 != this.nullMarker ? (String) obj2 : str2;
        }
        AccountKvDao accountKvDao = this.dao;
        if (accountKvDao != null) {
            KeyValuePair findByKey = accountKvDao.findByKey(str);
            if (findByKey != null) {
                str2 = findByKey.value;
            }
        }
        // Nothing is cached when the DAO is absent, so a later call retries the database once it
        // is open.
        if (accountKvDao != null) {
            // putIfAbsent keeps any entry another thread stored meanwhile, but this call still
            // returns the value it read. A missing value or an entry that was already there is
            // logged.
            Object putIfAbsent = this.memoryCache.putIfAbsent(str, str2 != null ? str2 : this.nullMarker);
            if (str2 == null || putIfAbsent != null) {
                XLogFileUtil.logInfo(this.tag, str + " put value:" + str2 + ", previous value:" + putIfAbsent);
            }
        }
        return str2;
    }

    @Override
    public void onDatabaseOpened(AbstractDataBase abstractDataBase) {
        if (abstractDataBase == null) {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
        XLogFileUtil.logInfo(this.tag, "onDataBaseOpen " + "cache" + ' ' + abstractDataBase.getOpenHelper().getDatabaseName());
        if (Intrinsics.areEqual("cache", "cache")) {
            if (abstractDataBase instanceof AccountKvComponent) {
                // Only databases that expose an account DAO are used; other opened databases leave
                // the current DAO unchanged.
                this.dao = ((AccountKvComponent) abstractDataBase).accountDao();
            }
        }
    }

    @Override
    public void onDatabaseClosed(AbstractDataBase abstractDataBase) {
        if (abstractDataBase == null) {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
        XLogFileUtil.logInfo(this.tag, "onDataBaseClose " + "cache" + ' ' + abstractDataBase.getOpenHelper().getDatabaseName());
        if (Intrinsics.areEqual("cache", "cache")) {
            this.dao = null;
        }
    }

    @Override
    public void onTablesChanged(AbstractDataBase abstractDataBase, Set<String> set) {
        if (abstractDataBase == null) {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
        if (set == null) {
            Intrinsics.checkNotNullParameter(null, "tables");
            throw null;
        }
    }

    @Override
    public void onAccountLogin(String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
        this.loggedIn = true;
    }

    @Override
    public void onAccountLogout() {
        this.loggedIn = false;
        // Clearing on logout keeps one account's cached values, including cached misses, from
        // being served to the next account.
        this.memoryCache.clear();
    }

    @Override
    public void onAccountRefresh() {
    }

    @Override
    public void onRegistered() {
        // Hooks this service into login and logout notifications as soon as it is registered.
        ServiceRegistry.getService(AccountService.class).addCallback(this, false);
    }

    /**
     * Updates the row when the key already exists, otherwise inserts a new pair. The volatile DAO
     * is re-read before each step, so a close in between turns the write into a no-op.
     */
    public final void persistValue(String str, String str2) {
        KeyValuePair keyValuePair;
        AccountKvDao accountKvDao = this.dao;
        if (accountKvDao != null) {
            keyValuePair = accountKvDao.findByKey(str);
        } else {
            keyValuePair = null;
        }
        if (keyValuePair != null) {
            AccountKvDao accountKvDao2 = this.dao;
            if (accountKvDao2 != null) {
                accountKvDao2.updateValue(str, str2);
                return;
            }
            return;
        }
        AccountKvDao accountKvDao3 = this.dao;
        if (accountKvDao3 != null) {
            accountKvDao3.insert(new KeyValuePair(str, str2));
        }
    }

    public final void putValue(String str, String str2, boolean z) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
        if (str2 == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        }
        // Writes before login are dropped entirely, with no cache update.
        if (!this.loggedIn) {
            XLogFileUtil.logError(this.tag, "acc not login");
            return;
        }
        if (this.dao == null) {
            XLogFileUtil.logWarn(this.tag, "kv dao is null");
        }
        // The cache is updated even without a DAO, so the value stays readable in memory but is
        // not persisted.
        this.memoryCache.put(str, str2);
        // true persists on the calling thread; false hands persistence to AccountStore's executor,
        // so a read right after may hit the cache before the row exists.
        if (z) {
            persistValue(str, str2);
        } else {
            AccountStore.AsyncTaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    AccountKVService.this.persistValue(str, str2);
                }
            }, null);
        }
    }

    /**
     * Always persists synchronously on the calling thread.
     */
    public final void saveValue(String str, String str2) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
        if (str2 == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        }
        putValue(str, str2, true);
    }
}
