package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.account.AccountStore;
import app.game.info.GameInfo;
import app.utils.GamingCallback;

/**
 * Account result callback that passes the result, cast to Boolean, to confirmGameDialog.
 */
public final class LaunchResultCallback implements AccountStore.ResultCallback2 {

  @Override
  public final void onResult(Object it) {
      // A non-Boolean result throws ClassCastException; null passes through as a null Boolean.
      launcher.confirmGameDialog(activity, dispatcher, gameInfo, (Boolean) it);
  }

  public LaunchResultCallback(GameLauncher.Impl launcher, Activity activity, GamingCallback dispatcher, GameInfo gameInfo) {
      this.launcher = launcher;
      this.activity = activity;
      this.dispatcher = dispatcher;
      this.gameInfo = gameInfo;
  }

  public final GameLauncher.Impl launcher;
  public final Activity activity;
  public final GamingCallback dispatcher;
  public final GameInfo gameInfo;
}
