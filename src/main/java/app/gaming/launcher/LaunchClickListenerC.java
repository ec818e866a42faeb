/*
 * Click handler whose only action is downloadMiniIfNeeded on the captured launcher, with the
 * stored activity and cancel callback holder.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.view.View;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

public final class LaunchClickListenerC implements View.OnClickListener {

  @Override
  public final void onClick(View it) {
      launcher.downloadMiniIfNeeded(activity, launchInfo);
  }

    public LaunchClickListenerC(GameLauncher.LauncherImpl impl, Activity activity, GameLauncher.CancelCallbackHolder cancelCallbackHolder) {
        this.launcher = impl;
        this.activity = activity;
        // The cancel callback holder given here is the launchInfo passed on each click.
        this.launchInfo = cancelCallbackHolder;
    }

  public final GameLauncher.LauncherImpl launcher;
  public final Activity activity;
  public final GameLauncher.CancelCallbackHolder launchInfo;
}
