/*
 * Launch-chain step that ignores its input, starts the ticket flow for the captured parameters'
 * game code and returns that call's result.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;

public final class LauncherStepCallback implements GamingCallback.LaunchCallback {

  @Override
  public final Object handle(Object it) {
    return launcher.requestTicketFlow(step.gameCode);
  }

  public LauncherStepCallback(GameLauncher.LauncherImpl launcher, GameLauncher.LaunchParams step) {
    this.launcher = launcher;
    this.step = step;
  }

  public final GameLauncher.LauncherImpl launcher;
  public final GameLauncher.LaunchParams step;
}
