/*
 * Click handler for the second button of the game-start notice: it reports its event, then runs
 * the host's onDone action. The FreeTimeConfig passed in is not kept.
 */
package announcement;

import android.view.View;

import app.game.info.FreeTimeConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

public final class GameStartNoticeClickListener implements View.OnClickListener {
    public final GameStartCallback host;

    public GameStartNoticeClickListener(GameStartCallback host, FreeTimeConfig item) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("mini_full_package_gamestart_notice_2", null);
        this.host.onDone.invoke();
    }
}
