/*
 * Launch-chain step that ignores its input and returns whatever startLaunch yields for the
 * captured launch parameters.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;

public final class LaunchStepCallback implements GamingCallback.LaunchCallback {

  @Override
  public final Object handle(Object it) {
    return launcher.startLaunch(step);
  }

  public LaunchStepCallback(GameLauncher.LauncherImpl impl, GameLauncher.LaunchParams launchParams) {
    this.launcher = impl;
    this.step = launchParams;
  }

  public final GameLauncher.LauncherImpl launcher;
  public final GameLauncher.LaunchParams step;
}
