/*
 * One permission request's lifecycle: it is given the activity's answer, stores the outcome with
 * setResult, and exposes it through KeyInfo.
 */
package app.ui.contract;

import android.app.Activity;

/**
 * One runtime permission request: it checks the result when the activity reports back, holds the
 * outcome and can send the user to the app's settings.
 */
public interface TaskHandle extends KeyInfo {
    /** True when the fine-location app op is refused on a Xiaomi device. */
    boolean checkXiaomiLocationOp();

    /** Called by the activity that asked the system, once the answer is in. */
    void onPermissionResult(Activity activity);

    void openAppSettings();

    boolean isPermanentlyDenied();

    /**
     * Stores both flags, which isGranted and isPermanentlyDenied then report.
     */
    void setResult(boolean granted, boolean permanentlyDenied);
}
