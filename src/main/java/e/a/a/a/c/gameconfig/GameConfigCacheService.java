/*
 * Keeps a handle to the game-config DAO while the cache database is open. After onRegistered adds
 * this service as a listener to CacheDbManager, an opened GameConfigDatabase puts its DAO into
 * cache and a database close clears it; other database types leave cache unchanged.
 * GameConfigQuery reads cache, so queries made before an open or after a close find nothing. A
 * null database or table set throws.
 */
package e.a.a.a.c.gameconfig;

import com.netease.android.zennorio.db.AbstractDataBase;

import app.cache.db.listener.CacheDbListener;
import app.cache.db.listener.CacheDbManager;
import app.gaming.config.dao.BaseConfigDao;
import app.gaming.config.dao.GameConfigDatabase;
import e.a.a.a.plugin.PluginBase.PluginService;
import app.xlog.XLogFileUtil;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class GameConfigCacheService implements PluginService, CacheDbListener {
   /**
    * Null until a GameConfigDatabase opens, and null again after any database closes.
    */
   public BaseConfigDao cache;

   @Override
   public void onDatabaseOpened(AbstractDataBase database) {
      if (database == null) {
         Intrinsics.checkNotNullParameter(null, "database");
         throw null;
      } else {
         XLogFileUtil.logInfo("GameConfigService", "onDataBaseOpen cache " + database.getOpenHelper().getDatabaseName());
         String tags = "cache";

         if (!Intrinsics.areEqual(tags,"cache")) {
            return;
         }

         if (database instanceof GameConfigDatabase) {
            this.cache = ((GameConfigDatabase)database).getConfigDao();
         }

      }
   }

   @Override
   public void onDatabaseClosed(AbstractDataBase database) {
      if (database == null) {
         Intrinsics.checkNotNullParameter(null, "database");
         throw null;
      } else {
         this.cache = null;
      }
   }

   @Override
   public void onTablesChanged(AbstractDataBase database, Set<String> tables) {
      if (database == null) {
         Intrinsics.checkNotNullParameter(null, "database");
         throw null;
      } else if (tables == null) {
         Intrinsics.checkNotNullParameter(null, "tables");
         throw null;
      }
   }

   @Override
   public void onRegistered() {
      CacheDbManager.INSTANCE.addListener(this);
   }
}
