/*
 * Handles the sure button after a download finishes. Each click installs the downloaded package,
 * but a click past the third, when a download URL is known, opens that URL instead and restarts
 * the count.
 */
package announcement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager.UpgradeController;
import app.update.ui.UpgradeManager.UpgradeHandle;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.mini.R;

public final class InstallClickListener implements View.OnClickListener {
    /**
     * Survives across clicks because the same instance is rebound after every install attempt.
     */
    public int clickCount;
    public final SimpleDialog dialog;
    public final UpgradeManager manager;

    @Override
    public void onClick(View view) {
        // after more than three clicks, fall back to opening the download url
        if (++this.clickCount > 3) {
            UpgradeResponse upgradeResponse = this.manager.upgradeInfo;
            // Example: clicks one to three install; the fourth makes clickCount 4, opens the URL
            // and resets to 0, so the fifth installs again. With no URL the count keeps rising and
            // every click installs.
            if (upgradeResponse != null && !TextUtils.isEmpty(upgradeResponse.downloadUrl)) {
                this.clickCount = 0;
                UpgradeHandle handle = app.update.ui.UpgradeManager.controller;
                UpgradeManager upgradeManager = this.manager;
                Activity activity = upgradeManager.activity;
                UpgradeResponse info = upgradeManager.upgradeInfo;
                ((UpgradeController) handle).openDownloadUrl(activity, info != null ? info.downloadUrl : null);
                return;
            }
        }
        UpgradeHandle handle = app.update.ui.UpgradeManager.controller;
        ((UpgradeController) handle).installApk(this.manager.activity);
        // Rebinding this same instance keeps clickCount.
        this.dialog.setSureButton(R.string.mini_upgrade_install, this);
    }

    public InstallClickListener(SimpleDialog simpleDialog, UpgradeManager upgradeManager) {
        this.dialog = simpleDialog;
        this.manager = upgradeManager;
    }
}
