/*
 * Runs the upgrade check through the shared controller and drives one reusable SimpleDialog
 * through the download: the offer, percent progress, pause and resume, retry after errors, and
 * install on success. checkUpgrade must run first, since it stores the activity and creates the
 * dialog; while dialog is null the observer callbacks change no buttons. Those callbacks only
 * re-show a dialog that is already showing, so one the user closed stays closed while the
 * controller keeps reporting. upgradeInfo keeps the last response that carried an upgrade, which
 * the retry and install listeners read.
 */
package announcement;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager.UpgradeController;
import app.update.ui.UpgradeManager.UpgradeHandle;
import app.update.ui.UpgradeManager.UpgradeObserver;
import app.update.ui.UpgradeManager.UpgradeResultCallback;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.mini.R;
import common.util.ToastUtils;

public final class UpgradeManager implements UpgradeObserver {
    /**
     * Set by every checkUpgrade call, even one that then returns early; used for progress labels
     * and by the install and retry listeners.
     */
    public Activity activity;
    /**
     * Created once, from the activity of the first check that finds an upgrade, and reused
     * afterwards; null until then.
     */
    public SimpleDialog dialog;
    public UpgradeResponse upgradeInfo;
    /**
     * Copied from the response only when the offer is set up on a hidden dialog; read by
     * showDialog on every call.
     */
    public boolean forceUpdate;

    @Override
    public void onProgress(long downloadedSize, long totalSize) {
        SimpleDialog simpleDialog = dialog;
        String text = null;
        if (simpleDialog != null && simpleDialog.isShowing()) {
            // The product stays in long before the cast: 512 of 2048 bytes gives 51200 / 2048 =
            // 25. totalSize must be nonzero, since long division by zero throws
            // ArithmeticException.
            int percent = (int) (downloadedSize * 100 / totalSize);
            Activity activity = this.activity;
            if (activity != null) {
                text = activity.getString(R.string.mini_upgrade_downloading, String.valueOf(percent));
            }
            // Falls back to a built-in label with the same percent when no activity is stored to
            // read the string resource.
            if (text == null) {
                text = "下载中(" + percent + "%)";
            }
            // A fresh pause listener on each update carries the current label, so a click restores
            // that exact text.
            ProgressDismissClickListener pauseListener = new ProgressDismissClickListener(simpleDialog, text);
            simpleDialog.sureText = text;
            simpleDialog.sureListener = pauseListener;
            // This cancel button only dismisses the dialog; nothing here pauses or stops the
            // download.
            simpleDialog.setCancelButton(R.string.mini_upgrade_ground, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    BaseDialog baseDialog = UpgradeManager.this.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                }
            });
        }
        // Also runs when the dialog was not showing, but then only applies the forced-update rule
        // and returns.
        showDialog(false);
    }

    /**
     * With show false the dialog is shown only if it is already showing, so observer callbacks
     * never reopen a closed dialog; show true always shows it.
     */
    public final void showDialog(boolean show) {
        if (this.forceUpdate) {
            // a forced update offers no way to close the dialog
            SimpleDialog simpleDialog = this.dialog;
            if (simpleDialog != null) {
                // The clearing runs on every call, including calls that then return early, and
                // after the callers' setCancelButton calls.
                simpleDialog.cancelText = "";
                simpleDialog.cancelListener2 = null;
            }
        }
        if (!show) {
            Dialog dialog = this.dialog;
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
        }
        SimpleDialog simpleDialog = this.dialog;
        if (simpleDialog != null) {
            simpleDialog.show();
        }
    }

    @Override
    public void onDownloadStart(UpgradeResponse info) {
    }

    @Override
    public void onError(int code, String msg) {
        // The error, pause and success callbacks each swap both buttons and then show only an
        // already visible dialog.
        SimpleDialog simpleDialog = this.dialog;
        if (simpleDialog != null) {
            simpleDialog.setSureButton(R.string.mini_upgrade_retry_download, new RetryDownloadClickListener(simpleDialog, this));
            simpleDialog.setCancelButton(R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    BaseDialog baseDialog = UpgradeManager.this.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                }
            });
        }
        showDialog(false);
    }

    @Override
    public void onPaused() {
        SimpleDialog simpleDialog = this.dialog;
        if (simpleDialog != null) {
            // The sure button resumes the download.
            simpleDialog.setSureButton(R.string.mini_upgrade_resume_download, new ResumeDownloadClickListener(simpleDialog));
            simpleDialog.setCancelButton(R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    BaseDialog baseDialog = UpgradeManager.this.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                }
            });
        }
        showDialog(false);
    }

    @Override
    public void onSuccess() {
        SimpleDialog simpleDialog = this.dialog;
        if (simpleDialog != null) {
            // A new install listener per completed download, so its click count starts at zero.
            simpleDialog.setSureButton(R.string.mini_upgrade_install, new InstallClickListener(simpleDialog, this));
            simpleDialog.setCancelButton(R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    BaseDialog baseDialog = UpgradeManager.this.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                }
            });
        }
        showDialog(false);
    }

    @Override
    public void onCancelled() {
    }

    // bit 2 of the mask resets showLoading; the callback is never passed on
    public static void checkUpgradeDefault(UpgradeManager upgradeManager, Activity activity, boolean showLoading, UpgradeCallback upgradeCallback, int mask) {
        // Every call in these files passes mask 4, and 4 & 2 is 0, so showLoading passes through
        // unchanged; a mask of 2 or 6 would force it to false.
        if ((mask & 2) != 0) {
            showLoading = false;
        }
        upgradeManager.checkUpgrade(activity, showLoading, null);
    }

    public final void checkUpgrade(final Activity activity, final boolean showLoading, final UpgradeCallback callback) {
        // Stored before the guard, so a null or finishing activity still replaces the one kept for
        // labels and listeners.
        this.activity = activity;
        if (activity == null || activity.isFinishing()) {
            // An early return reports nothing to callback, neither success nor failure.
            return;
        }
        UpgradeHandle handle = app.update.ui.UpgradeManager.controller;
        UpgradeResultCallback resultCallback = new UpgradeResultCallback() {
            @Override
            public final void onResult(UpgradeResponse response) {
                UpgradeCallback upgradeCallback = callback;
                if (upgradeCallback != null) {
                    // The caller's callback hears every response before any dialog work, whether
                    // or not an upgrade exists.
                    upgradeCallback.onResult(response.isNewVersion, response.hasUpgrade);
                }
                if (response.hasUpgrade) {
                    UpgradeManager manager = UpgradeManager.this;
                    // Cached so the retry and install listeners can reuse it without a new
                    // request.
                    manager.upgradeInfo = response;
                    // A later check from another activity reuses the dialog built on the first
                    // one.
                    if (manager.dialog == null) {
                        manager.dialog = new SimpleDialog(activity);
                    }
                    SimpleDialog simpleDialog = manager.dialog;
                    // A dialog already on screen keeps its current buttons and forceUpdate; the
                    // response is still cached above and the dialog is shown again.
                    if (simpleDialog != null && !simpleDialog.isShowing()) {
                        manager.forceUpdate = response.forceUpdate;
                        simpleDialog.setTitleText(R.string.mini_upgrade_title);
                        simpleDialog.messageText = response.tips;
                        simpleDialog.setSureButton(R.string.mini_upgrade_sure, new unnamed.UpgradeClickListener(0, manager, response));
                        simpleDialog.setCancelButton(R.string.mini_upgrade_ignore, new unnamed.UpgradeClickListener(1, manager, response));
                        simpleDialog.cancelable = false;
                        simpleDialog.setCanceledOnTouchOutside(false);
                        simpleDialog.setCancelable(false);
                        simpleDialog.setCanceledOnTouchOutside(false);
                        simpleDialog.cancelable = false;
                    }
                    // show true displays the dialog even when hidden, unlike the observer
                    // callbacks.
                    manager.showDialog(true);
                } else if (showLoading) {
                    // The newest-version toast appears only when no upgrade exists and the check
                    // was started with showLoading true.
                    ToastUtils.showToast(R.string.mini_newest_version);
                }
            }
        };
        // Failures reach the caller's callback as a no-upgrade result, and the controller receives
        // the negation of showLoading as its third flag.
        UpgradeCheckErrorListener errorListener = new UpgradeCheckErrorListener(callback);
        ((UpgradeController) handle).requestUpgrade(activity, "dhxy_minimtk", showLoading ^ true, resultCallback, errorListener);
    }

    /**
     * On success both values come straight from the response; a failed request reports true and
     * false.
     */
    public interface UpgradeCallback {
        void onResult(boolean isNewVersion, boolean hasUpgrade);
    }
}
