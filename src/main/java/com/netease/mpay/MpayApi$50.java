/*
 * Supplies the payment-confirm module with what it needs from the host: the dialog style, the
 * current top activity, common request parameters for the game, message display, and game-event
 * notification.
 */
package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.widget.ActivityTracker;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.http.NetworkUtils;

import pay.confirm2.ConfirmDialog;
import pay.confirm2.ConfirmHost;
import app.net.NameValue;

import java.util.List;

public class MpayApi$50 implements ConfirmHost {
    public AlertDialogBuilder dialogBuilder;
    public final MpayApi api;

    public MpayApi$50(MpayApi api) {
        this.api = api;
    }

    @Override
    public ConfirmDialog obtainConfirmDialog(Activity activity) {
        return new EntranceStyles(activity);
    }

    @Override
    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    @Override
    public List<NameValue> getCommonParams() {
        return NetworkUtils.buildCommonParams(api.activity, api.gameId);
    }

    @Override
    public void showToast(Activity activity, final String message) {
        // The builder is created once from the first activity passed in, and reused for later
        // messages even when another activity is passed.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(activity);
        }
        // Showing is posted to the API activity's UI thread, so callers on any thread can use this
        // method.
        api.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogBuilder.showMessage(message);
            }
        });
    }

    @Override
    public void notifyGameEventReached() {
        Logger.log("Enter notifyGameEventReached");
        // With no event callback set, the notification is only logged.
        if (api.eventReachedCallback != null) {
            api.eventReachedCallback.onEventReached();
        }
    }
}
