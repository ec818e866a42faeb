/*
 * One-argument function that casts its argument to String and hands it, with the captured launch
 * parameters and request code, to onNoContainer, returning that call's result.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import kotlin.jvm.functions.Function1;

public final class LaunchStringCallback implements Function1 {
  @Override
  public final Object invoke(Object obj) {
      // Arguments that are not Strings throw ClassCastException here.
      return this.launcher.onNoContainer(this.step, this.requestCode, (String) obj);
  }

    public LaunchStringCallback(GameLauncher.LauncherImpl impl, GameLauncher.LaunchParams launchParams, int requestCode) {
        this.launcher = impl;
        this.step = launchParams;
        this.requestCode = requestCode;
    }

  public final GameLauncher.LauncherImpl launcher;
  public final GameLauncher.LaunchParams step;
  public final int requestCode;
}
