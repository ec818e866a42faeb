/*
 * Button handler for an upgrade dialog. Mode 0 starts WorkService with the response, registers the
 * holder as a controller listener, and prepares the download with false as the second argument.
 * Mode 1 dismisses the holder's dialog if it has one and saves the response's version through the
 * controller.
 */
package unnamed;

import android.view.View;

import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.enhance.upgrade.WorkService;

import announcement.UpgradeManager;
import app.update.ui.UpgradeManager.UpgradeController;

public final class UpgradeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object response;
    public final Object holder;

    /**
     * The argument order is holder then response, which differs from the field order.
     */
    public UpgradeClickListener(int mode, Object holder, Object response) {
        this.mode = mode;
        this.holder = holder;
        this.response = response;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                // The holder is added to the listeners before prepareDownload runs, so it is
                // registered before the download is prepared.
                WorkService.start(view.getContext(), (UpgradeResponse) this.response);
                ((UpgradeController) app.update.ui.UpgradeManager.controller).listeners.add((UpgradeManager) this.holder);
                ((UpgradeController) app.update.ui.UpgradeManager.controller).prepareDownload((UpgradeResponse) this.response, false);
                return;
            case 1:
                // The dialog may be null. saveVersion still runs in that case.
                BaseDialog baseDialog = ((UpgradeManager) this.holder).dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                ((UpgradeController) app.update.ui.UpgradeManager.controller).saveVersion((UpgradeResponse) this.response);
                return;
            default:
                throw null;
        }
    }
}
