/*
 * Shows a countdown dialog that cannot be cancelled, telling a minor how much play time remains,
 * optionally with a tagged real-name header. buildDialog renders the message, shows the remaining
 * minutes and starts a Timer. The timer's background task subtracts elapsed seconds from
 * remainingSeconds and posts a text refresh to the UI thread. Clicking the URS real-name span in
 * the header sets realnameClicked and calls the real-name listener. The button dismisses the
 * dialog, cancels the timer and reports realnameClicked to the CloseListener, while
 * getLeftTimeText formats minutes and stops the timer once the count reaches zero.
 */
package com.netease.mpay.anti_addiction;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.anti_addiction.wigdet.AntiAddictionStyles;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;
import com.netease.mpay.skin.SkinLayoutFactory;
import com.netease.mpay.widget.BaseDialog2;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.sound.SoundBox;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷倒计时弹窗
 */
public class UnadultTipDialog {
    public Activity activity;
    public boolean realnameClicked = false;
    public String message;
    /**
     * Counted down in whole seconds by the timer task and read by getLeftTimeText on each refresh.
     */
    public long remainingSeconds;
    public CloseListener listener;
    public boolean showRealnameHeader;
    public String headerText;
    public View.OnClickListener realnameListener;

    /**
     * Shared by the timer task, getLeftTimeText and the button; it is set to null once cancelled
     * so later cancels are skipped.
     */
    public Timer timer;

    public UnadultTipDialog(Activity activity, String message, long allowPlayTime
            , CloseListener closeListener, boolean showRealnameHeader, String headerText, View.OnClickListener listener) {
        this.activity = activity;
        this.message = message;
        this.remainingSeconds = allowPlayTime;
        this.listener = closeListener;
        this.showRealnameHeader = showRealnameHeader;
        this.headerText = headerText;
        this.realnameListener = listener;
    }

    public static void show(Activity activity, String message, long allowPlayTime, CloseListener closeListener,
                            boolean showRealnameHeader, String headerText, View.OnClickListener listener) {

        UnadultTipDialog app = new UnadultTipDialog(activity, message, allowPlayTime,
                closeListener, showRealnameHeader, headerText, listener);
        Dialog dlg = app.buildDialog();
        if (dlg != null) {
            dlg.show();
            SoundBox.getInstance().playSound(2);
        }

    }

    public Dialog buildDialog() {
        if (WidgetUtils.isActivityDestroyed(activity)) {
            return null;
        }

        final Dialog dialog = new BaseDialog2(activity, R.style.NeteaseMpay_AntiAddiction_Window_Large);
        SkinLayoutFactory.install(dialog.getLayoutInflater(), new SkinLayoutFactory());

        Window dlgWindow = dialog.getWindow();
        dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlgWindow.setGravity(Gravity.CENTER);

        dialog.setContentView(R.layout.netease_mpay__anti_addiction_unadult_aas_tip_dialog);
        dialog.setCancelable(false);

        if (showRealnameHeader) {
            final TextView headerView = (TextView) dialog.findViewById(R.id.netease_mpay__invalid_realname_rule_header);
            headerView.setVisibility(View.VISIBLE);
            String realname = headerText;
            // An empty or null header falls back to the default verification-failed string
            // resource.
            if (TextUtils.isEmpty(headerText)) {
                realname = activity.getString(R.string.netease_mpay__anti_addiction_realname_info_verify_fail_header);
            }

            NtSdkTagParser.SpanHandler spanHandler = new NtSdkTagParser.SpanHandler(headerView, new NtSdkTagParser.OnSpanClickListener() {
                @Override
                public void onRealnameClicked() {

                }

                @Override
                public void onUrsRealnameClicked(String tag) {
                    if (realnameListener != null) {
                        // This flag is set only when a listener exists; it lets the close listener
                        // learn that the user asked for real-name verification.
                        realnameClicked = true;
                        realnameListener.onClick(headerView);
                    }
                }

                @Override
                public void onFFRulesClicked(String tag) {

                }
            });
            NtSdkTagParser.applySpans(NtSdkTagParser.parse(realname), AntiAddictionStyles.getTagStyle(activity), spanHandler);

        }
        TextView messageView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
        NtSdkTagParser.setText(NtSdkTagParser.parse(message), AntiAddictionStyles.getTagStyle(activity), messageView);

        final TextView leftTimeTip = (TextView) dialog.findViewById(R.id.netease_mpay__left_time);
        leftTimeTip.setText(getLeftTimeText());

        // 首次在剩余秒数的整分钟边界后刷新，之后每10秒刷新一次
        timer = new Timer();
        // The first run waits (remainingSeconds % 60 + 1) seconds, then runs every 10 s. For
        // example, 125 s left waits 6 s, reaching 119 s, so the shown minute drops from 2 to 1.
        timer.schedule(new TimerTask() {
            // Starts at build time, so the first tick subtracts the whole initial delay.
            long lastTickTime = SystemClock.elapsedRealtime();

            @Override
            public void run() {
                if (WidgetUtils.isActivityDestroyed(activity)) {
                    return;
                }
                // Integer division keeps whole seconds only; for example, a 10,500 ms gap
                // subtracts 10.
                remainingSeconds -= (SystemClock.elapsedRealtime() - lastTickTime) / 1_000;
                lastTickTime = SystemClock.elapsedRealtime();
                // The TextView must be updated on the main thread, while this task runs on the
                // Timer's own thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leftTimeTip.setText(getLeftTimeText());
                    }
                });
            }
        }, 1_000 * (remainingSeconds % 60 + 1), 10_000);

        Button button = (Button) dialog.findViewById(R.id.netease_mpay__i_know);
        button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickView) {
                dialog.dismiss();
                // The timer may already be null if the countdown reached zero first.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (listener != null) {
                    listener.onResult(realnameClicked);
                }
            }
        });

        return dialog;
    }

    /**
     * Minutes are whole minutes rounded down; for example, 150 s shows 2 and 59 s goes to the
     * short form.
     */
    public final String getLeftTimeText() {
        long minutes = remainingSeconds / 60;
        // At or below zero the countdown is over, so 0 minutes is shown and the timer is cancelled
        // so no further ticks run.
        if (remainingSeconds <= 0) {
            minutes = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } else if (remainingSeconds / 60 == 0) {
            minutes = 1;
            return activity.getString(R.string.netease_mpay__anti_addiction_countdown_float_left_time_short, minutes);
        }
        return activity.getString(R.string.netease_mpay__anti_addiction_countdown_float_left_time, minutes);
    }

    public interface CloseListener {
        void onResult(boolean needReal);
    }
}
