/*
 * GET request for a cloud PC lock status that either lets a launch go on or stops it with a pay
 * prompt. The success handler first defers to the launcher's network check. It then either shows a
 * dialog whose confirm button leads to the pay page, or resolves the dispatcher with null.
 * Failures go to the launcher's notifyError. openPayPage builds the pay URL, routes to the
 * full-screen web view and reports the visit.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.db.AccountKey;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.RuntimeEnv;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AccountService;
import app.game.info.CloudPcLockStatus;
import app.ui.dialog.DialogFactory;
import app.utils.GamingCallback;

public class PayPageRequest extends SimpleHttp.GetRequest<CloudPcLockStatus> {

    public PayPageRequest(final GameLauncher.LauncherImpl impl, String url, final Activity activity, final GamingCallback dispatcher) {
        super(url);
        launcher = impl;
        this.activity = activity;
        this.dispatcher = dispatcher;
        this.resultCallback =
                response -> {
                    // A true result from checkNetwork ends handling here without resolving the
                    // dispatcher.
                    if (GameLauncher.LauncherImpl.checkNetwork(launcher, activity)) {
                        return;
                    }
                    if (response.isUnlocked()) {
                        // The stored account value defaults to 0 when absent and is formatted into
                        // the dialog message.
                        int integer =
                                ServiceRegistry.getService(AccountService.class).getInt(AccountKey.UNLOCK_CLOUD_PC_HIGH_YUAN, 0);
                        DialogFactory dialogFactory = DialogFactory.INSTANCE;
                        String format = CGApp.getResources().getString(R.string.gaming_pc_high_game_unable_tip, Integer.valueOf(integer));
                        String string = CGApp.getResources().getString(R.string.gaming_pc_high_game_unlock_immediate);
                        // The confirm button opens the pay page, and no further listener is
                        // passed. The dispatcher is left unresolved on this path.
                        dialogFactory.buildDialog(activity, "", format, string, CGApp.getResources().getString(R.string.gaming_quit_cancel), view -> openPayPage(activity, view), null).show();
                        ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("no_highgame_power", null);
                        return;
                    }
                    // Reached only when the status is not unlocked, which lets the launch
                    // continue.
                    dispatcher.resolve(null);
                };

        this.failureCallback =
                (code, msg) -> GameLauncher.LauncherImpl.notifyError(launcher, code, msg);
    }

    public final GameLauncher.LauncherImpl launcher;
    public final Activity activity;
    public final GamingCallback dispatcher;

    public static void openPayPage(Activity activity, View it) {
        // With h5Url "H" this yields "H#/pay?paytype=pc&close=ncg&from=free_pc&tab=coins", because
        // the base is joined into the format string before formatting.
        String url = String.format(RuntimeEnv.config.h5Url + "#/pay?paytype=%s&close=ncg&from=%s" + "&tab=coins", "pc", "free_pc");
        // Routes by path and passes the URL under the "Url" extra; the report below follows the
        // navigation call.
        ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity")
                .withString("Url", url)
                .navigation(activity);
        ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("goget_highgame_power", null);
    }

}
