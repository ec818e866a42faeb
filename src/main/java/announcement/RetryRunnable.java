/*
 * Runs after a launcher failure with code 1208: for that code it clears stored login info and logs
 * the account out, then shows the start button again on its view.
 */
package announcement;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;

public final class RetryRunnable implements Runnable {

    public final GameLauncher.StatusInfo info;
    public final MiniQuickView quickView;

    @Override
    public final void run() {
        // The code is read from the shared StatusInfo at run time, which may come after
        // construction when a cancel action defers the run.
        if (this.info.code == 1208) {
            ServiceRegistry.getService(LoginService.class).clearLoginInfo();
            ServiceRegistry.getService(AccountService.class).logout();
        }
        MiniQuickView.access$showStartButton(this.quickView, true);
    }

    public RetryRunnable(GameLauncher.StatusInfo statusInfo, MiniQuickView miniQuickView, GameLauncher.StatusInfo statusInfo2) {
        this.info = statusInfo;
        this.quickView = miniQuickView;
    }
}
