package announcement;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

/**
 * Adapts a Runnable to the launcher's cancel callback, so the retry runs only after cancelling
 * finishes.
 */
public final class LauncherCallback implements GameLauncher.CancelCallback {

    public final Runnable runnable;

    public LauncherCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }
}
