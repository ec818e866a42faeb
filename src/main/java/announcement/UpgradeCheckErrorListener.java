/*
 * Turns a failed upgrade request into the result isNewVersion true, hasUpgrade false, ignoring the
 * failure code and message; with a null callback, which checkUpgradeDefault always passes, the
 * failure is dropped.
 */
package announcement;

import com.netease.android.zennorio.network.SimpleHttp;

public final class UpgradeCheckErrorListener implements SimpleHttp.FailureCallback {
    public final UpgradeManager.UpgradeCallback callback;

    public UpgradeCheckErrorListener(UpgradeManager.UpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int i, String str) {
        UpgradeManager.UpgradeCallback upgradeCallback = this.callback;
        if (upgradeCallback != null) {
            upgradeCallback.onResult(true, false);
        }
    }
}
