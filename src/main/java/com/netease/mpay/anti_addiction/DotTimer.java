/*
 * Tracks elapsed time with a repeating tick task. start sets a duration and schedules a task under
 * key; each tick adds the time since the last mark to accumulatedMs and reports whole seconds to
 * the listener. stop banks the running interval and cancels the task, and resume starts again with
 * the remaining duration. Every method does nothing before init supplies the scheduler, interval,
 * listener and key, and every method except start also needs durationMs to be set (not -1).
 */
package com.netease.mpay.anti_addiction;

import android.os.SystemClock;

import com.netease.mpay.Logger;

/**
 * 埋点的时间计算
 */
public class DotTimer {

    public DelayedTaskScheduler scheduler;
    public long intervalMs;
    public TickListener listener;
    public boolean initialized = false;
    public String key;

    public volatile boolean running;
    public int tickCount = 0;
    public long accumulatedMs;
    public long lastStartMs;
    /**
     * -1 until the first start; isNotSet tests for this value.
     */
    public long durationMs = -1;

    public DotTimer() {

    }

    public static DotTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void init(DelayedTaskScheduler scheduler, long intervalMs, TickListener tickListener, String key) {
        this.initialized = true;

        this.scheduler = scheduler;
        this.intervalMs = intervalMs;
        this.listener = tickListener;
        this.key = key;
    }

    /**
     * 开始或重新计时
     *
     */
    public synchronized void start(final long durationSec) {
        if (!initialized) return;

        if (running) {
            Logger.log("restart DotTimer");
        } else {
            Logger.log("start DotTimer");
        }
        this.running = true;
        // All counters reset here, so restarting while running throws away the time already
        // counted.
        this.durationMs = durationSec * 1000;
        this.tickCount = 0;
        this.accumulatedMs = 0;
        this.lastStartMs = SystemClock.elapsedRealtime();

        scheduler.scheduleRepeating(new Runnable() {
            @Override
            public void run() {
                tickCount++;
                // elapsedRealtime is monotonic and keeps counting during sleep, so wall-clock
                // changes do not affect the total.
                accumulatedMs += SystemClock.elapsedRealtime() - lastStartMs;
                lastStartMs = SystemClock.elapsedRealtime();

                if (listener != null) {
                    // Integer division rounds down: 2999 ms is reported as 2 s.
                    listener.onTick(tickCount, accumulatedMs / 1000);
                }
            }
        }, intervalMs, key, true);
    }

    /**
     * 恢复计时，继续计时
     */
    public synchronized void resume() {
        if (!initialized) return;
        if (isNotSet()) {
            Logger.log("DotTimer has been reset, cannot be restart");
            return;
        }
        // Example: a 600 s duration stopped after 200 s resumes as a 400 s run; start sets
        // accumulatedMs back to 0, so later elapsed values count from the resume.
        long restDurationSec = durationMs / 1000 - getElapsedSeconds();
        start(restDurationSec);
    }

    /**
     * 停止，返回已经经过的秒数
     *
     * @return 经过的秒数
     */
    public synchronized long stop() {
        if (!initialized || isNotSet()) {
            return 0;
        }

        if (running) {
            Logger.log("stop DotTimer");
            // The live interval is banked only while running, so a second stop does not count it
            // twice.
            accumulatedMs += SystemClock.elapsedRealtime() - lastStartMs;
            lastStartMs = SystemClock.elapsedRealtime();
        } else {
            Logger.log("restop DotTimer");
        }
        running = false;

        scheduler.cancelTask(key);

        return accumulatedMs / 1000;
    }

    /**
     * 延长埋点时间
     *
     */
    public synchronized void addTime(long addSec) {
        if (!initialized || isNotSet()) {
            return;
        }
        // The new duration is measured from the banked time; e.g. 120000 ms banked plus 60 s gives
        // durationMs 180000. While running, the unbanked live interval is not included.
        durationMs = accumulatedMs + addSec * 1000;
    }

    /**
     * 修改经过的时间
     *
     */
    public synchronized void setElapsed(long elapsedSec) {
        if (!initialized || isNotSet()) {
            return;
        }
        // Replaces the banked time; while running, the next tick or stop still adds the time since
        // lastStartMs.
        accumulatedMs = elapsedSec * 1000;
    }

    public final boolean isNotSet() {
        return durationMs == -1;
    }

    public synchronized long getElapsedSeconds() {
        if (!initialized || isNotSet()) {
            return 0;
        }

        long accMs = accumulatedMs;
        if (running) {
            accMs += (SystemClock.elapsedRealtime() - lastStartMs);
        }
        return accMs / 1000;
    }

    public interface TickListener {
        void onTick(int tickCount, long elapsedSec);
    }

    public static class InstanceHolder {
        public static DotTimer INSTANCE = new DotTimer();
    }

}
