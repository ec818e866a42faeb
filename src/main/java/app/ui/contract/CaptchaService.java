/*
 * Runtime permission contract. Requests come back as TaskHandle objects that report their outcome
 * to a TaskCallback.
 */
package app.ui.contract;

import android.app.Activity;

/**
 * Runtime permissions: checks, requests, and the remembered "never ask again" choices.
 */
public interface CaptchaService {
    boolean hasPermission(String permission);

    boolean isNeverAskAgain(String permission);

    /**
     * Records the user's "never ask again" choice for the permission, which isNeverAskAgain then
     * reports.
     */
    void setNeverAskAgain(String permission);

    /**
     * Asks for the permission. The rationale (may be null) is shown first; the activity may be null,
     * then the last live activity is used.
     */
    TaskHandle requestPermission(String permission, DataCallback rationale, TaskCallback callback, Activity activity);
}
