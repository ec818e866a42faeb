/*
 * Handles acceptance of the privacy dialog that QuickFragment shows: it reports the acceptance,
 * stores the agreement, notifies the core and resumes the fragment's view if one exists.
 */
package enhance.quick;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import announcement.MiniQuickView;
import app.core.AppCore;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.ui.contract.Callback2;
import app.webrtc.camera.ViewUtils;

public final class ProtocolAcceptListener implements Callback2 {
    public final QuickFragment owner;

    public ProtocolAcceptListener(QuickFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAccept() {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.URGENT, "mini_protocol_accept");
        // Falls back to the application context when the fragment is no longer attached to an
        // activity.
        ViewUtils.setPrivacyAgreed(owner.getActivity() != null ? owner.getActivity() : CGApp.getApplication());
        AppCore.INSTANCE.onPrivacyAgreed();
        MiniQuickView view = owner.contentView;
        if (view != null) {
            view.onResumed();
        }
    }
}
