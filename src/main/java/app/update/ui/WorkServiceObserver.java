/*
 * Turns UpgradeController download events into WorkService notifications. A start refreshes the
 * notification and progress updates a percentage bar. Success logs and shows the install
 * notification, while failure logs and shows a retry notification with the message. Pause and
 * cancel change nothing.
 */
package app.update.ui;

import com.netease.android.zennorio.enhance.R;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.enhance.upgrade.WorkService;

import app.xlog.XLogFileUtil;

public class WorkServiceObserver implements UpgradeManager.UpgradeObserver {

  public final WorkService service;

  public WorkServiceObserver(WorkService service) {
    this.service = service;
  }

  @Override
  public void onDownloadStart(UpgradeResponse response) {
    WorkService.refreshNotification(service);
  }

  @Override
  public void onProgress(long progress, long total) {
    // Progress is dropped until the service has a notification builder.
    if (service.notificationBuilder != null) {
      service.notificationBuilder.setContentText(
          service.getString(R.string.common_upgrade_downloading));
      // Computed in long, then cast: 512 of 2048 bytes gives 25. The total must be non-zero or the
      // division throws.
      service.notificationBuilder.setProgress(100, (int) (progress * 100 / total), false);
      service.showNotification();
    }
  }

  @Override
  public void onPaused() {
    // no-op
  }

  @Override
  public void onCancelled() {
    // no-op
  }

  @Override
  public void onSuccess() {
    XLogFileUtil.logInfo("action_upgrade", "onDownloadSuccess");
    WorkService.showInstallNotification(service);
  }

  @Override
  public void onError(int code, String message) {
    XLogFileUtil.logInfoObjects("action_upgrade", "onDownloadError", code, message);
    WorkService.showRetryNotification(service, message);
  }
}
