package announcement;

import android.view.View;

import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager.UpgradeController;
import com.netease.android.zennorio.mini.R;

/**
 * The sure button shown while paused. Its click goes on with the controller's download from where it
 * stopped.
 */
public final class ResumeDownloadClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;

    public ResumeDownloadClickListener(SimpleDialog simpleDialog) {
        this.dialog = simpleDialog;
    }

    @Override
    public void onClick(View view) {
        UpgradeController controller = (UpgradeController) app.update.ui.UpgradeManager.controller;
        controller.prepareDownload(controller.response, false);
        // The resume label is kept so the same button can be pressed again.
        this.dialog.setSureButton(R.string.mini_upgrade_resume_download, this);
    }
}
