/*
 * Listens for cache database events; when a database opens, it logs the database name and, for
 * account key-value databases, opens their account DAO. Table changes, closing and plugin
 * registration are ignored.
 */
package app.account;

import com.netease.android.zennorio.db.AbstractDataBase;

import app.cache.db.listener.CacheDbListener;
import app.xlog.XLogFileUtil;
import app.cache.account.AccountKvComponent;
import e.a.a.a.plugin.PluginBase.PluginService;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PushNotifyDatabaseListener implements PluginService, CacheDbListener {
    /**
     * Log tag for every message this listener writes.
     */
    public final String logTag = "PushNotifyService";
    
    @Override
    public void onTablesChanged(AbstractDataBase abstractDataBase, Set<String> set) {
    }

    @Override
    public void onDatabaseClosed(AbstractDataBase abstractDataBase) {
    }

    @Override
    public void onDatabaseOpened(AbstractDataBase abstractDataBase) {
        String str = this.logTag;
        // Every opened database is logged, whatever its name, with the helper's database name
        // appended.
        XLogFileUtil.logInfo(str, "onDataBaseOpen cache " + abstractDataBase.getOpenHelper().getDatabaseName());
        if (!Intrinsics.areEqual("cache", "cache")) {
            return;
        }
        // Only databases that are AccountKvComponent instances have their DAO opened; the others
        // are only logged.
        if (abstractDataBase instanceof AccountKvComponent) {
            ((AccountKvComponent) abstractDataBase).accountDao();
        }
    }

    @Override
    public void onRegistered() {
    }

}
