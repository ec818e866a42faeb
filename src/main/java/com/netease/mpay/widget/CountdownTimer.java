/*
 * Wraps the platform CountDownTimer so a screen can show a seconds countdown in a text view and
 * react when it ends. start() cancels the current timer first, so at most one count runs per
 * instance. cancel() and the finish callback both clear the timer reference.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down from a number of seconds in fixed steps, showing the seconds left in a text view,
 * and tells its listener when the count reaches zero. start() restarts a running count.
 */
public class CountdownTimer {
    public interface FinishListener {
        void onFinish();
    }

    public final Activity activity;
    public final TextView textView;
    public final int seconds;
    public final int step;
    public final FinishListener listener;
    private CountDownTimer timer;

    public CountdownTimer(Activity activity, TextView textView, int seconds, int step, FinishListener listener) {
        this.activity = activity;
        this.textView = textView;
        this.seconds = seconds;
        this.step = step;
        this.listener = listener;
    }

    public void start() {
        cancel();
        // The long literals keep large second counts from overflowing int. step sets how many
        // seconds pass between text updates.
        timer = new CountDownTimer(seconds * 1000L, step * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (textView != null) {
                    // Rounds the time left up to whole seconds. For example, 59,400 ms gives
                    // (59,400 + 999) / 1000 = 60, and 400 ms gives 1, so the view never shows 0
                    // while time remains.
                    textView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Clearing the reference makes a later cancel() a no-op. The text keeps the last
                // ticked value, because no final tick sets it.
                timer = null;
                // The listener is skipped when the activity is already finishing, so no work runs
                // on a closing screen. A null activity never blocks it.
                if (listener != null && (activity == null || !activity.isFinishing())) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
