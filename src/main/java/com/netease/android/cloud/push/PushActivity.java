/*
 * Shows push-triggered dialogs. onCreate reads an action code and an optional payload from the
 * intent and picks a branch: one of two notification-permission prompts, or a queue-success dialog
 * where the user joins the game or gives up the ticket. Each shown dialog is kept in openDialogs
 * so onDestroy can dismiss it. The activity listens on the global event bus so a queue prompt
 * closes when a game is already playing or the ticket is dropped elsewhere. Unknown codes or bad
 * data finish the activity at once.
 */
package com.netease.android.cloud.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloud.push.data.ResponseTicketDestroyed;

import app.push.client.DestroyTicketClickListener;
import app.push.client.DialogDismissLogger;
import app.push.client.JoinGameClickListener;
import app.push.client.PermissionCancelClickListener;
import app.push.client.PermissionDismissListener;
import app.push.client.PermissionSettingsClickListener;
import app.push.client.QueueDialogDismissListener;
import app.push.client.QueueTimerTask;
import app.activity2.ActivityTracker;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.ui.dialog.SimpleDialog;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import callbacks.PushClickListener;
import common.util.ToastUtils;

import java.util.HashSet;

import org.json.JSONObject;

public final class PushActivity extends Activity {

    public static final class ActivityExtras {
    }

    /**
     * Intent codes are matched against ordinal(), so the order of these constants is the wire
     * value: UNKNOWN is 0, SETTING_NOTIFY_PERMISSION is 1, and so on. Reordering or inserting
     * constants changes which branch a sender's code reaches. UNKNOWN and FRIEND_OPEN_LIVE have no
     * branch in onCreate and end in finish.
     */
    public enum ActionCode {
        UNKNOWN, // 未知
        SETTING_NOTIFY_PERMISSION, // 提示用户设置通知权限
        SETTING_NOTIFY_PERMISSION_V2, // 提示用户设置通知权限(第二版文案)
        SHOW_QUEUE_SUCCESS, // 激活排队弹窗
        FRIEND_OPEN_LIVE, // 好友开播
    }

    public final String logTag = "PushActivity";
    /**
     * Holds the raw "Action_Code" extra. The bus handlers read it so they act only in queue mode.
     */
    public int actionCode = 0;
    /**
     * Every dialog this activity shows is added here so onDestroy can dismiss it.
     */
    public HashSet<Dialog> openDialogs = new HashSet<>();

    /**
     * In queue mode, a status listing at least one game already playing closes the activity.
     */
    @Subscribe("")
    public final void on(ResponseGamesPlayingStatus playingStatus) {
        if (actionCode == ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            if (!playingStatus.gamesPlaying.isEmpty()) {
                XLogFileUtil.logInfo(logTag, "already playing game");
                finish();
            }
        }
    }

    /**
     * In queue mode, a ticket destroyed from another client closes the prompt. In other modes the
     * event is ignored.
     */
    @Subscribe("")
    public final void on(ResponseTicketDestroyed event) {
        if (actionCode == ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            XLogFileUtil.logInfo(logTag, "cancel queue in other client");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init data
        actionCode = getIntent().getIntExtra("Action_Code", 0);
        String jsonData = getIntent().getStringExtra("Action_Json_Data");

        XLogFileUtil.logInfo(logTag,
                new StringBuilder().append("onCreate, actionCode ").append(actionCode).append(", jsonData ").append(jsonData)
                        .toString());

        ((DefaultEventBus) EventBuses.globalBus).register(this);

        // The bus registration above runs before any branch. It is undone in onDestroy, including
        // for branches that finish early.
        if (actionCode == ActionCode.SETTING_NOTIFY_PERMISSION.ordinal()) {
            // A null or empty payload falls back to the built-in permission message. Otherwise the
            // payload text itself is shown; it is not parsed as JSON here.
            final String dataString = jsonData == null || jsonData.length() == 0 ?
                    ViewUtils.getStringRes(R.string.enhance_request_notification_permission)
                    : jsonData;

            SimpleDialog dialog = new SimpleDialog(this);
            dialog.messageText = dataString;
            dialog.setTitleText(R.string.enhance_request_notification_permission_title);
            // Both buttons use one listener class, told apart by the codes 0 and 1.
            dialog.setSureButton(R.string.common_i_know, new PushClickListener(0, this));
            dialog.setCancelButton(R.string.common_never_ask_again, new PushClickListener(1, this));
            dialog.dismissListener = new PermissionDismissListener(this, dialog);
            dialog.show();
            openDialogs.add(dialog);
        } else if (actionCode == ActionCode.SETTING_NOTIFY_PERMISSION_V2.ordinal()) {
            final String dataString = jsonData == null || jsonData.length() == 0 ?
                    ViewUtils.getStringRes(R.string.enhance_request_notification_permission)
                    : jsonData;

            SimpleDialog dialog = new SimpleDialog(this);
            dialog.messageText = dataString;
            dialog.setSureButton(R.string.common_permission_go_to_open, new PermissionSettingsClickListener(this));
            dialog.setCancelButton(R.string.common_permission_no_open, PermissionCancelClickListener.INSTANCE);
            dialog.dismissListener = new PermissionDismissListener(this, dialog);
            dialog.show();
            openDialogs.add(dialog);
        } else if (actionCode == ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            // TextUtils.isEmpty covers both null and "", so a missing payload ends the activity
            // before parsing.
            if (TextUtils.isEmpty(jsonData)) {
                XLogFileUtil.logWarn(logTag, "invalid queue success data, quit!");
                finish();
                return;
            }

            try {
                JSONObject json = new JSONObject(jsonData);
                ResponseQueueSuccess queueData = new ResponseQueueSuccess().fromJson(json);
                XLogFileUtil.logInfo(logTag, "shouldNotify:" + queueData.shouldNotify() + ", isValidTicket:" + queueData.isValidTicket());
                // The prompt appears only when shouldNotify holds and gameCode is non-empty.
                // isValidTicket is logged but not checked here.
                if (!queueData.shouldNotify() || (queueData.gameCode == null || queueData.gameCode.length() == 0)) {
                    finish();
                    return;
                }

                final int remainingSeconds = (int) queueData.timeSecondsLeft();
                // 预览 dialog
                String previewMessage = getString(R.string.push_game_queue_expire_tip, remainingSeconds);
                String previewTitle = getString(R.string.push_game_queue_success);

                // The highlight spans from character 0 to the digit count plus one. With 45
                // seconds, that is the first 3 characters of the message.
                SpannableStringBuilder ds = ToastUtils.highlight(previewMessage, 0,
                        String.valueOf(remainingSeconds).length() + 1,
                        ViewUtils.getColorRes(R.color.queue_success_high_light_color));
                String previewSureText = ViewUtils.getStringRes(com.netease.android.zennorio.commonui.R.string.common_ok);
                String previewCancelText = ViewUtils.getStringRes(com.netease.android.zennorio.commonui.R.string.common_cancel);

                SimpleDialog dialog = new SimpleDialog(this);
                dialog.titleText = previewTitle;
                dialog.messageText = ds;
                dialog.sureText = previewSureText;
                dialog.sureListener = null;
                dialog.cancelText = previewCancelText;
                dialog.cancelListener2 = null;
                // The dialog is built once with the preview texts and no listeners. The texts and
                // listeners set below replace them before show.
                dialog.create();

                //弹窗
                String positiveText = ViewUtils.getStringRes(R.string.push_game_queue_yes);
                JoinGameClickListener positiveHandler = new JoinGameClickListener(this, queueData, dialog);
                dialog.sureText = positiveText;
                dialog.sureListener = positiveHandler;

                String negativeText = ViewUtils.getStringRes(R.string.push_game_queue_no);
                DestroyTicketClickListener negativeHandler = new DestroyTicketClickListener(dialog);
                dialog.cancelText = negativeText;
                dialog.cancelListener2 = negativeHandler;

                // With these three flags off, back press and outside taps do not close the dialog,
                // and button taps do not dismiss it by themselves.
                dialog.dismissOnClick = false;
                dialog.cancelable = false;
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCanceledOnTouchOutside(false);
                // This logging dismiss listener covers the span until the timer exists. It is then
                // replaced by the queue-aware listener.
                dialog.dismissListener = DialogDismissLogger.INSTANCE;
                dialog.show();

                // run() is called directly on this thread rather than handed to a timer. The same
                // object is then given to the dismiss listener.
                QueueTimerTask queueTimer = new QueueTimerTask(this, dialog, queueData);
                queueTimer.run();
                dialog.dismissListener = new QueueDialogDismissListener(this, queueTimer, dialog);
                openDialogs.add(dialog);
            } catch (Exception e) {
                XLogFileUtil.logErrorStack(logTag, e);
                finish();
                return;
            }
        } else {
            XLogFileUtil.logError(logTag, new StringBuilder().append("unknown action code ").append(actionCode).toString());
            finish();
            return;
        }
    }

    /**
     * Opens the most specific settings screen for the platform version. Every failure is swallowed
     * so a missing settings activity cannot crash the prompt.
     */
    public static final void openAppSettings(PushActivity activity) {
        Intent intent = null;
        // API 26 and up opens the app's notification settings page directly.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT <= 22) {
            // API 22 and below only gets the general settings screen.
            try {
                intent = new Intent("android.settings.SETTINGS");
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            // API 23 to 25 opens the app-details page, with NEW_TASK set on the intent.
            try {
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                String pkg = activity.getPackageName();
                Uri uri = Uri.fromParts("package", pkg, null);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                // If the details page cannot be started, the general settings screen is tried
                // instead.
                try {
                    intent = new Intent("android.settings.SETTINGS");
                    activity.startActivity(intent);
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Every finish call in this class goes through this guard. It does nothing unless
     * ActivityTracker reports this activity alive.
     */
    @Override
    public void finish() {
        if (ActivityTracker.INSTANCE.isAlive(this)) {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        XLogFileUtil.logInfo(logTag, "onDestroy");
        // Any dialog still showing is dismissed so none outlives the activity. The unregister
        // below pairs with the register in onCreate.
        for (Dialog dialog : openDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
    }
}
