/*
 * Account-store callback that forwards the looked-up value, as a Boolean, to the launcher's game
 * confirmation dialog step together with the captured activity, dispatcher and game info.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.core.store.AccountStore;
import app.game.info.GameInfo;
import app.utils.GamingCallback;

public final class LaunchResultCallback implements AccountStore.ValueCallback {

  @Override
  public final void onResult(Object it) {
      // The cast throws ClassCastException if the result is not a Boolean, while null passes
      // through as a null Boolean.
      launcher.confirmGameDialog(activity, dispatcher, gameInfo, (Boolean) it);
  }

  public LaunchResultCallback(GameLauncher.LauncherImpl launcher, Activity activity, GamingCallback dispatcher, GameInfo gameInfo) {
      this.launcher = launcher;
      this.activity = activity;
      this.dispatcher = dispatcher;
      this.gameInfo = gameInfo;
  }

  public final GameLauncher.LauncherImpl launcher;
  public final Activity activity;
  public final GamingCallback dispatcher;
  public final GameInfo gameInfo;
}
