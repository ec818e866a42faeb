/*
 * Launch-chain step that passes the dispatcher and the incoming value to the static finishWithNull
 * helper, then returns null to the chain.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;

public final class LauncherDispatchCallback implements GamingCallback.LaunchCallback {
  @Override
  public final Object handle(Object it) {
      GameLauncher.LauncherImpl.finishWithNull(this.dispatcher, it);
      return null;
  }
  public LauncherDispatchCallback(GamingCallback gamingCallback) {
      this.dispatcher = gamingCallback;
  }

  public final GamingCallback dispatcher;
}
