/*
 * Holds the code that asks the user, on the UI thread, to confirm going on after an account
 * change, and hands the answer back to the thread blocked in request. onRequest posts
 * showAccountChangedAlert to the UI thread, and its callback stores the choice in the waiter. A
 * null id skips the dialog and counts as confirmed.
 */
package com.netease.mpay.server.listener;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.widget.AlertDialogBuilder;

public class AccountChangedTask extends TaskBase<Integer, Boolean> {

    public AccountChangedTask(Activity activity, String appId, String token) {
        super(activity, appId, token);
    }

    /**
     * The boolean from the dialog becomes the task's result, so request returns true for OK and
     * false for cancel.
     */
    @Override
    public void onRequest(Integer orsId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAccountChangedAlert(activity, appId, orsId, new ConfirmCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        waiter.setResult(confirmed);
                    }
                });
            }
        });
    }

    public static interface ConfirmCallback {
        void onResult(boolean confirmed);
    }

    /**
     * With a null orsId the callback fires at once with true and no dialog appears. Otherwise the
     * id is put into the localized warning text, OK reports true and cancel reports false.
     */
    public static void showAccountChangedAlert(final Activity activity, final String appId, final Integer orsId, final ConfirmCallback callback) {
        if (orsId == null) {
            callback.onResult(true);
            return;
        }

        final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.trackEvent("account_changed_alert", "login", "cancel");
        builder.showDialog(PhoneUtils.getLocalizedText(activity, appId, R.string.netease_mpay__login_account_changed_warning, orsId), activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true);
            }
        }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(false);
            }
        }, false);

    }
}
