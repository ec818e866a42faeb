/*
 * Runs when the user accepts the mini protocol in a QuickActivity. It reports an urgent
 * mini_protocol_accept action, records privacy agreement for the activity, and tells AppCore that
 * privacy was agreed. Only after these steps does it resume the activity's quick view, and only if
 * one is present.
 */
package app.activity;

import com.netease.android.zennorio.activity.QuickActivity;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import announcement.MiniQuickView;
import app.core.AppCore;
import app.report.Reporter;
import app.report.ReporterImpl;
import app.core2.UpgradeManager;
import app.ui.contract.Callback2;
import app.webrtc.camera.ViewUtils;

public final class MiniProtocolAcceptCallback implements Callback2 {
  public final QuickActivity activity;

  public MiniProtocolAcceptCallback(QuickActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAccept() {
    Reporter reporter = UpgradeManager.getDownloader();
    ((ReporterImpl) reporter).reportAction(ReportLevel.URGENT, "mini_protocol_accept");
    ViewUtils.setPrivacyAgreed(activity);
    AppCore.INSTANCE.onPrivacyAgreed();
    MiniQuickView quickView = activity.quickView;
    if (quickView != null) {
      quickView.onResumed();
    }
  }
}
