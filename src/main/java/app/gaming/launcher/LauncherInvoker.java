/*
 * No-argument function that, on each call, returns the result of the launcher's static
 * completeNull helper for the captured dispatcher.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import app.utils.GamingCallback;
import kotlin.jvm.functions.Function0;

public final class LauncherInvoker implements Function0 {

  @Override
  public final Object invoke() {
      return GameLauncher.LauncherImpl.completeNull(this.dispatcher);
  }

    public LauncherInvoker(GamingCallback gamingCallback) {
        this.dispatcher = gamingCallback;
    }

  public final GamingCallback dispatcher;
}
