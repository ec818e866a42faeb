/*
 * Schedules automatic hiding of the floating ball after touch or key activity. Each input reports
 * false to the listener, and the listener gets true once the hide timer expires. handleTouch picks
 * a short or long delay from a small pressed state and scheduleHide records the target time.
 * onHideTimer runs on the main-thread handler and either hides or posts itself again until the
 * latest target is reached. An event-bus message can turn the mechanism off and cancel any pending
 * timer.
 */
package app.input.mapping;

import android.content.Context;
import common.util.ToastUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.view.menu.BallView;

import app.config.CustomizeSettingsConfig;
import app.gaming.session.BoolCallbacks;
import app.xlog.XLogFileUtil;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

/**
 * 手机端输入交互管理器
 * <b>触摸/键盘无感隐藏小球</b>
 */
public class GameInteractionHandler implements BoolCallbacks {
    // 隐藏小球延迟：默认时间
    public static long tapDelayMs = 500;
    // 隐藏小球延迟：按压过程中的时间
    public static long holdDelayMs = 5000;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * hideAt is the latest requested hide time and scheduledAt is the time the posted task aims
     * at, both in uptimeMillis; a scheduledAt of 0 means no task is pending.
     */
    public long hideAt = 0L;
    public long scheduledAt = 0L;
    public boolean pressed = false;
    public boolean enabled;
    public BoolCallbacks.BoolCallback listener;

    public GameInteractionHandler(boolean fromPc) {
        if (fromPc) {
            enabled = ToastUtils.isBallHidden(CGApp.INSTANCE.getApplication());
        } else {
            // 键盘快捷键是否启用隐藏
            Context context = CGApp.INSTANCE.getApplication();
            // Without an application context the preference cannot be read, so hiding stays
            // disabled.
            enabled = context != null
                    && context.getSharedPreferences("gaming_keyboard_shortcut", 0)
                    .getBoolean("hide_floating_ball", false);
        }

        ((DefaultEventBus) EventBuses.globalBus).register(this);
        // Loaded once now and again whenever the remote auto_show_time setting is fetched, so the
        // static delays follow the latest config.
        loadDelayConfig();

        CustomizeSettingsConfig.INSTANCE.fetchGroupKey("flyme", "auto_show_time", (s) -> {
            loadDelayConfig();
        });
    }

    /**
     * 触摸处理：根据触摸事件调整小球隐藏时间
     */
    public void handleTouch(MotionEvent e, boolean ignoreMove) {
        if (!enabled) return;
        if (listener != null) {
            // Any input first reports false so the ball is shown before the hide timer is
            // rescheduled.
            listener.onResult(false);
        }

        // 触屏手势事件小球交互
        boolean isActionEnd = e != null &&
                (e.getAction() == MotionEvent.ACTION_UP
                        || e.getAction() == MotionEvent.ACTION_CANCEL
                        || e.getAction() == MotionEvent.ACTION_OUTSIDE);

        long delayMs = tapDelayMs;
        if (pressed) {
            if (isActionEnd) {
                // 离开事件(包含点击), 恢复默认小球隐藏时间
                pressed = false;
            } else {
                // 按压过程中使用较长的隐藏时间
                delayMs = holdDelayMs;
            }
        } else if (ignoreMove && e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            // 首次按压触发手势交互, 延后隐藏时间
            pressed = true;
            delayMs = holdDelayMs;
        }
        // Example: a down with ignoreMove sets pressed and waits holdDelayMs; the next up clears
        // pressed and waits tapDelayMs.
        scheduleHide(delayMs);
    }

    public final void onHideTimer() {
        // A touch at 1000 sets hideAt 1500; a touch at 1200 moves hideAt to 1700 without posting,
        // so the timer at 1500 sees a delay of 200 and posts again for the remaining 200 ms
        // instead of hiding early.
        long delay = hideAt - scheduledAt;
        if (delay == 0L) {
            pressed = false;
            scheduledAt = 0;
            if (listener != null) {
                listener.onResult(true);
            }
        } else if (delay > 0L) {
            scheduledAt = hideAt;
            long diff = hideAt - SystemClock.uptimeMillis();
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, diff);
        }
    }

    public final Runnable hideTask = this::onHideTimer;

    public final void scheduleHide(long delayMs) {
        long oldHideAt = hideAt;
        // Later targets are only recorded, and onHideTimer catches up with them. An earlier
        // target, such as a tap after a 5000 ms hold, must post again because the pending task
        // would fire too late.
        hideAt = SystemClock.uptimeMillis() + delayMs;
        //没安排过，或者比旧的早，就重排
        if (scheduledAt == 0L || hideAt < oldHideAt) {
            scheduledAt = hideAt;
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, delayMs);
        }
    }

    public final void loadDelayConfig() {
        final float delay = CustomizeSettingsConfig.INSTANCE.getFloat("flyme", "auto_show_time", 0.5f);
        // The config is in seconds: 0.5 becomes 500 ms for taps and ten times that, 5000 ms, while
        // pressed.
        GameInteractionHandler.tapDelayMs = (long) (delay * 1000);
        GameInteractionHandler.holdDelayMs = tapDelayMs * 10;
        XLogFileUtil.logInfo("GameInteractionHandler", "delay:" + GameInteractionHandler.tapDelayMs);
    }

    // =============================================================================================
    // public
    // =============================================================================================

    /**
     * 针对小球手动唤起小球做触摸处理
     */
    public void restartAutoHide() {
        // A null event is never an end action, so this waits tapDelayMs unless a press is still in
        // progress, in which case it keeps holdDelayMs.
        handleTouch(null, false);
    }

    // =============================================================================================
    // eventbus
    // =============================================================================================

    @Subscribe("on_ball_hide_config_event")
    public void onBallHideConfig(BallView.BallCombineEvent event) {
        enabled = event.combineActive;
        if (!enabled) {
            // Clearing scheduledAt makes the first scheduleHide after re-enabling post a fresh
            // task.
            scheduledAt = 0L;
            handler.removeCallbacks(hideTask);
        }
    }

}
