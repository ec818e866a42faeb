/*
 * Login-result handler whose body matches PlayGameCallback: whatever the reply, it launches the
 * game through TicketService with the same fixed arguments and reports the same play action. The
 * stored activity is the only input that changes.
 */
package announcement;

import android.app.Activity;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.BooleanCallback;
import app.ui.contract.TicketService;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

public final class PlayGameCopyCallback implements BooleanCallback {
    public final Activity activity;

    public PlayGameCopyCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        ServiceRegistry.getService(TicketService.class).launchGame(this.activity, "dhxy_minimtk", "mobile", "game_detail_ui");
        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.NORMAL, "mini_aboard_play");
    }
}
