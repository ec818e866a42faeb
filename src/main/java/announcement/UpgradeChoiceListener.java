package announcement;

import android.view.View;

import app.update.ui.UpgradeManager.UpgradeController;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

/**
 * The two buttons of the upgrade offer: choice 0 starts the download, and the manager then shows
 * its progress in the same dialog; choice 1 skips this version (a forced one is never skipped).
 */
public final class UpgradeChoiceListener implements View.OnClickListener {
    public final int choice;
    public final UpgradeManager manager;
    public final UpgradeResponse response;

    public UpgradeChoiceListener(int choice, UpgradeManager manager, UpgradeResponse response) {
        this.choice = choice;
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        UpgradeController controller = (UpgradeController) app.update.ui.UpgradeManager.controller;
        if (choice == 0) {
            if (manager.dialog != null) {
                // the dialog stays open to show the download's progress
                manager.dialog.dismissOnClick = false;
            }
            controller.listeners.add(manager);
            controller.prepareDownload(response, false);
        } else {
            controller.saveVersion(response);
        }
    }
}
