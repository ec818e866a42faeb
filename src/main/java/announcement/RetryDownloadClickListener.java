/*
 * Retry button shown after a download error: it restarts the download from the cached upgrade
 * response, or runs a fresh upgrade check when none is cached, then rebinds itself under the retry
 * label.
 */
package announcement;

import android.view.View;

import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager.UpgradeController;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.mini.R;

public final class RetryDownloadClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;
    public final UpgradeManager manager;

    @Override
    public void onClick(View view) {
        UpgradeManager upgradeManager = this.manager;
        UpgradeResponse upgradeInfo = upgradeManager.upgradeInfo;
        if (upgradeInfo != null) {
            ((UpgradeController) app.update.ui.UpgradeManager.controller).prepareDownload(upgradeInfo, true);
        } else {
            // showLoading true passes mask 4 unchanged, so a fresh check that finds no upgrade
            // shows the newest-version toast.
            UpgradeManager.checkUpgradeDefault(upgradeManager, upgradeManager.activity, true, null, 4);
        }
        this.dialog.setSureButton(R.string.mini_upgrade_retry_download, this);
    }

    public RetryDownloadClickListener(SimpleDialog simpleDialog, UpgradeManager upgradeManager) {
        this.dialog = simpleDialog;
        this.manager = upgradeManager;
    }
}
