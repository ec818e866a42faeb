/*
 * Click handler for the second button of the local notice: it reports its event, then runs the
 * host's onDone action. The FreeTimeConfig passed in is ignored.
 */
package announcement;

import android.view.View;

import app.game.info.FreeTimeConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

public final class NoticeActionClickListener implements View.OnClickListener {
    public final GameStartCallback host;

    public NoticeActionClickListener(GameStartCallback gameStartCallback, FreeTimeConfig item) {
        this.host = gameStartCallback;
    }

    @Override
    public final void onClick(View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("mini_local_notice_2", null);
        this.host.onDone.invoke();
    }
}
