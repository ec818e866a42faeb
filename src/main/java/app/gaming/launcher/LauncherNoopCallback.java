/*
 * Stateless launch-chain step shared through INSTANCE; it hands its input to ignore and returns
 * null.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;

public final class LauncherNoopCallback implements GamingCallback.LaunchCallback {
  public static final LauncherNoopCallback INSTANCE = new LauncherNoopCallback();

  @Override
  public final Object handle(Object it) {
    GameLauncher.LauncherImpl.ignore(it);
    return null;
  }

  /**
   * The constructor is private, so INSTANCE stays the only instance.
   */
  private LauncherNoopCallback() {}
}
