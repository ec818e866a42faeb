/*
 * Runs delayed and fixed-rate tasks on one scheduler thread and records each future under a tag,
 * so tasks can be cancelled by tag or all at once. Each task gets a startTime of at least
 * lastResetTime + 1, and its wrapper runs the task only while that startTime is still later than
 * lastResetTime. This lets resetTimer() cancel the registered futures and also stop any wrapper
 * that is already running. A delayed task removes its own record when it fires; repeating tasks
 * stay registered until they are cancelled.
 */
package com.netease.mpay.anti_addiction;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DelayedTaskScheduler {

    /**
     * A single thread, so scheduled tasks run one after another and never overlap.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public TaskRegistry taskRegistry = new TaskRegistry();
    /**
     * elapsedRealtime of the last resetTimer() call; 0 until the first reset.
     */
    public long lastResetTime = 0;

    /**
     * records is created on first register and set back to null by cancelAll; every method locks
     * the registry, and the delayed-task wrapper takes the same lock.
     */
    public class TaskRegistry  {

        public ArrayList<ScheduledTaskRecord> records;

        public synchronized void register(String tag, ScheduledFuture future, long startTime) {
            if (records == null) {
                records = new ArrayList<>();
            }
            ScheduledTaskRecord record = new ScheduledTaskRecord();
            record.tag = tag;
            record.future = future;
            record.startTime = startTime;
            records.add(record);
        }

        public synchronized void cancelAll() {
            if (records == null || records.size() <= 0) {
                return;
            }

            for (ScheduledTaskRecord record : records) {
                if (record.future != null) {
                    // cancel(true) also interrupts the task if it is already running.
                    record.future.cancel(true);
                }
            }
            records = null;
        }

        public synchronized void cancelByTag(String tag) {

            if (records == null || records.size() <= 0) {
                return;
            }

            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            ArrayList<ScheduledTaskRecord> removeTmp = new ArrayList<>();
            for (ScheduledTaskRecord record : records) {
                if (TextUtils.equals(record.tag, tag)) {
                    removeTmp.add(record);
                    if (record.future != null) {
                        record.future.cancel(true);
                    }
                }
            }

            for (ScheduledTaskRecord record : removeTmp) {
                records.remove(record);
            }
        }
    }

    public class ScheduledTaskRecord {
        public String tag;
        public ScheduledFuture future;
        public long startTime;
    }

    public synchronized ScheduledFuture<?> scheduleDelayed(final Runnable task, long delayInSeconds, final String tag,
                                                           boolean overwriteSameTag) {
        if (overwriteSameTag) {
            taskRegistry.cancelByTag(tag);
        }

        Logger.log("ScheduledFuture added : " + tag);
        // Keeping startTime above lastResetTime lets a task scheduled in the same millisecond as a
        // reset still run; for example, a reset at 5000 and a current time of 5000 give startTime
        // 5001.
        final long startTime = Math.max(SystemClock.elapsedRealtime(), lastResetTime + 1);
        ScheduledFuture future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.log("ScheduledFuture executed : " +  tag);
                // 移除本次登记的同名任务记录
                TaskRegistry registry = taskRegistry;
                if (registry != null) {
                    synchronized (registry) {
                        if (registry.records != null && registry.records.size() > 0) {
                            ArrayList<ScheduledTaskRecord> removeTmp = new ArrayList<>();
                            for (ScheduledTaskRecord record : registry.records) {
                                // Only the record with this tag and this exact startTime is
                                // dropped, so other pending tasks with the same tag keep their
                                // records.
                                if (TextUtils.equals(record.tag, tag) && record.startTime == startTime) {
                                    removeTmp.add(record);
                                    if (record.future != null) {
                                        record.future.cancel(true);
                                    }
                                }
                            }

                            for (ScheduledTaskRecord record : removeTmp) {
                                registry.records.remove(record);
                            }
                        }
                    }
                }

                // A task scheduled after a reset always has a later startTime than that reset.
                if (startTime > lastResetTime && task != null) {
                    task.run();
                }
            }
        }, delayInSeconds, TimeUnit.SECONDS);

        taskRegistry.register(tag, future, startTime);
        return future;
    }

    /**
     * The reset time is recorded before cancelling, so any wrapper still running sees startTime <=
     * lastResetTime and skips its task.
     */
    public synchronized void resetTimer() {
        lastResetTime = SystemClock.elapsedRealtime();
        taskRegistry.cancelAll();
    }

    public synchronized void cancelTask(String tag) {
        taskRegistry.cancelByTag(tag);
    }

    public synchronized ScheduledFuture<?> scheduleRepeating(final Runnable task, long periodInSeconds, String tag,
                                                             boolean overwriteSameTag) {
        if (overwriteSameTag) {
            taskRegistry.cancelByTag(tag);
        }

        final long startTime = Math.max(SystemClock.elapsedRealtime(), lastResetTime + 1);
        // The first run comes one period after scheduling and then every period; the record is
        // never removed automatically.
        ScheduledFuture future = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (startTime > lastResetTime && task != null) {
                    task.run();
                }
            }
        }, periodInSeconds, periodInSeconds, TimeUnit.SECONDS);

        taskRegistry.register(tag, future, startTime);
        return future;
    }
}
