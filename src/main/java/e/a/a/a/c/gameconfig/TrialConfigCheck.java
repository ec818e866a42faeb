/*
 * Decides whether the trial configuration cached for a game still matches the game's current info,
 * and passes the answer to a boolean callback. The holder's detail JSON is parsed with Gson into
 * FreeCoinsInfo, and a missing holder or empty detail counts as a mismatch. A match needs equal
 * original and current per-minute coin costs, equal free begin and end times, and equal daily and
 * limit flags.
 */
package e.a.a.a.c.gameconfig;

import com.google.gson.Gson;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;

import app.core.store.AccountStore;
import app.database.entity.GameCodeHolder;
import app.gaming.coins.FreeCoinsInfo;
import app.game.info.GameInfo;

import kotlin.jvm.internal.Intrinsics;

public final class TrialConfigCheck implements AccountStore.AccountStoreCallback {
   public final GameConfigCacheService service;
   public final AccountStore.ValueCallback<Boolean> callback;
   public final GameInfo gameInfo;

   @Override
   public void onResult(Object result) {
      GameCodeHolder holder = (GameCodeHolder)result;
      String json = holder != null ? holder.detail: null;
      boolean configCompare = true;
      // Parsing runs before the callback check, so a malformed detail makes Gson throw here even
      // when no callback is set.
      FreeCoinsInfo trialConfig = json == null || json.length() == 0 ? null: new Gson().fromJson(json, FreeCoinsInfo.class);

      AccountStore.ValueCallback<Boolean> resultCallback = this.callback;

      // Without a callback the parsed configuration is simply dropped.
      if (resultCallback != null) {
         GameConfigCacheService cacheService = this.service;
         GameInfo gameInfo = this.gameInfo;

         if  (cacheService == null) {
            throw null;
         } else if(gameInfo == null){
            Intrinsics.checkNotNullParameter(null, "gameInfo");
            throw   null;
         }else{
            // Missing info on the game side compares as 0 for times and false for flags. For
            // example, a cached freeBeginTime of 0 matches a game without free-time info, while a
            // cached isDailyFree of true against a game without trial remain info gives false.
            if (trialConfig != null && trialConfig.oriCoinsConsume == gameInfo.getOriCoinsConsumePerMinute() && trialConfig.coinsConsume == gameInfo.getCoinsConsumePerMinute()) {
               long beginTime = trialConfig.freeBeginTime;
               GameInfo.FreeTimeInfo freeTime = gameInfo.getGameFree();
               if (beginTime == (freeTime != null ? freeTime.getBeginTime() : 0L)) {
                  long endTime = trialConfig.freeEndTime;
                  freeTime = gameInfo.getGameFree();
                  if (endTime == (freeTime != null ? freeTime.getEndTime() : 0L)) {
                     boolean boolcompare = trialConfig.isDailyFree;
                     TrialGameRemainResp remain = gameInfo.getTrialRemain();
                     if (boolcompare == (remain != null ? remain.isDaily() : false)) {
                        boolean limitTime = trialConfig.isLimitTime;
                        remain = gameInfo.getTrialRemain();
                        if (limitTime != (remain != null ? remain.isLimit() : false)) {
                           configCompare =  false;
                        }
                     } else {
                        configCompare = false;
                     }
                  } else {
                     configCompare = false;
                  }
               } else {
                  configCompare = false;
               }
            } else {
               configCompare = false;
            }

            resultCallback.onResult(configCompare);
         }
      }
   }

   public TrialConfigCheck(GameConfigCacheService service, AccountStore.ValueCallback<Boolean> callback, GameInfo gameInfo) {
      this.service = service;
      this.callback = callback;
      this.gameInfo = gameInfo;
   }
}
