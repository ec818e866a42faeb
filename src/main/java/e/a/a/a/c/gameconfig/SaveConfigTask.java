/*
 * Writes a game's trial coin configuration to the cache as Gson JSON under its game code, through
 * updateConfirmDetail; TrialConfigCheck later parses this detail back. A null config stores null.
 */
package e.a.a.a.c.gameconfig;

import com.google.gson.Gson;

import app.gaming.coins.FreeCoinsInfo;
import app.gaming.config.dao.BaseConfigDao;

public final class SaveConfigTask implements Runnable {
      public final BaseConfigDao cache;
      public final FreeCoinsInfo trialConfig;
      public final String gameCode;

      public SaveConfigTask(BaseConfigDao cache, FreeCoinsInfo trialConfig, String gameCode) {
         this.cache = cache;
         this.trialConfig = trialConfig;
         this.gameCode = gameCode;
      }

      @Override
      public final void run() {
         String json = this.trialConfig == null ? null : new Gson().toJson(this.trialConfig);
         this.cache.updateConfirmDetail(this.gameCode, json);
      }
   }
