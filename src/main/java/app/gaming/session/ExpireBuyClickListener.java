/*
 * Shared click handler for the expiry purchase button. It posts a ClientInfo carrying a fixed
 * route string to the global event bus, then reports the "exitcloudpc_buydrive_buy" event through
 * the downloader's reporter.
 */
package app.gaming.session;

import android.view.View;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.ball.ClientInfo;

public final class ExpireBuyClickListener implements View.OnClickListener {
    public static final ExpireBuyClickListener INSTANCE = new ExpireBuyClickListener();

    @Override
    public final void onClick(View it) {
        ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("expire_apk_inner&tab=cloudpc", false, true));
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("exitcloudpc_buydrive_buy", null);
    }
}
