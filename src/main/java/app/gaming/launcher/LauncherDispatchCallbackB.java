/*
 * Launch-chain step that hands the captured dispatcher and its input to finishWithNull and returns
 * null, whatever that helper does.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;

public final class LauncherDispatchCallbackB implements GamingCallback.LaunchCallback {
  public final GamingCallback dispatcher;

  @Override
  public final Object handle(Object it) {
      GameLauncher.LauncherImpl.finishWithNull(this.dispatcher, it);
      return null;
  }
  public LauncherDispatchCallbackB(GamingCallback gamingCallback) {
      this.dispatcher = gamingCallback;
  }

}
