/*
 * Routes clicks on the upgrade screen: the first three clicks try to install the downloaded APK,
 * and later clicks open the download URL in a browser instead.
 */
package app.update.ui;

import android.text.TextUtils;
import android.view.View;

import com.netease.android.zennorio.enhance.upgrade.UpgradeActivity;

public class UpgradeClickListener implements View.OnClickListener {
  public final UpgradeActivity activity;

  public int clickCount;

  public UpgradeClickListener(UpgradeActivity activity) {
    this.activity = activity;
    clickCount = 0;
  }

  @Override
  public void onClick(View view) {
    // Pre-increment: clicks 1–3 give counts 1–3 and install; click 4 gives 4 > 3 and opens the
    // URL, falling back to install if no URL exists.
    if (++clickCount > 3 && activity.upgradeResponse != null
        && !TextUtils.isEmpty(activity.upgradeResponse.downloadUrl)) {
      ((UpgradeManager.UpgradeController) UpgradeManager.controller)
          .openDownloadUrl(activity, activity.upgradeResponse.downloadUrl);
    } else {
      ((UpgradeManager.UpgradeController) UpgradeManager.controller).installApk(activity);
    }
  }
}
