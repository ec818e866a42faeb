/*
 * Shows a timed strip at the top of the activity. Its message is parsed for tags and styled, and
 * clicks on real-name tags go to the listener. setDuration must come before show, which counts
 * down from it. tick runs on the main looper once a second, lowering duration until it reaches
 * zero or the activity is gone; then dismiss removes the window and pending ticks.
 */
package com.netease.mpay.anti_addiction.wigdet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

/**
 * Toast-like strip at the top of the game that counts the remaining play time down second by
 * second and goes away when it reaches zero. Its message may carry realname links.
 */
public class CountdownToast {
    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PopupWindow window;
    public TextView timeView;
    public long duration;
    public CountdownToastListener listener;

    public interface CountdownToastListener {
        void onRealnameRequested();

        void onUrsRealnameRequested();
    }

    public CountdownToast(Activity activity) {
        this.activity = activity;
    }

    /** Seconds the toast counts down from. */
    public void setDuration(long seconds) {
        this.duration = seconds;
    }

    public void setListener(CountdownToastListener listener) {
        this.listener = listener;
    }

    /** Shows message at the top, x and y pixels in, and starts the countdown. */
    public void show(String message, int x, int y) {
        // Nothing shows with no time left; an earlier strip is dismissed first, so only one window
        // and one chain of ticks exist.
        if (WidgetUtils.isActivityDestroyed(activity) || duration <= 0) {
            return;
        }
        dismiss();
        View content = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__anti_addiction_countdown_toast, null);
        TextView messageView = (TextView) content.findViewById(R.id.netease_mpay__alert_message);
        NtSdkTagParser.applySpans(NtSdkTagParser.parse(message), AntiAddictionStyles.getTagStyle(activity),
                new NtSdkTagParser.SpanHandler(messageView, new NtSdkTagParser.OnSpanClickListener() {
                    @Override
                    public void onRealnameClicked() {
                        if (listener != null) {
                            listener.onRealnameRequested();
                        }
                    }

                    @Override
                    public void onUrsRealnameClicked(String tag) {
                        if (listener != null) {
                            listener.onUrsRealnameRequested();
                        }
                    }

                    @Override
                    public void onFFRulesClicked(String tag) {
                    }
                }));
        timeView = (TextView) content.findViewById(R.id.netease_mpay__countdown_text);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // x and y shift the strip from the top centre of the decor view.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
        tick();
    }

    final void tick() {
        if (window == null) {
            return;
        }
        // For example, a duration of 3 shows 00:03, 00:02 and 00:01 a second apart, then the
        // fourth tick finds 0 and dismisses.
        if (duration <= 0 || WidgetUtils.isActivityDestroyed(activity)) {
            dismiss();
            return;
        }
        timeView.setText(String.format("%02d:%02d", duration / 60, duration % 60));
        // duration itself counts down, so after a full countdown it is 0 and show needs a new
        // setDuration first.
        duration--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    public void dismiss() {
        // Removes every pending tick before the window goes; window is then nulled, so any tick
        // still running returns early.
        handler.removeCallbacksAndMessages(null);
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
            window = null;
        }
    }
}
