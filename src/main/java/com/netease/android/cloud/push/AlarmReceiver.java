/*
 * Wakes the push client when its reconnect alarm broadcast arrives. A partial wake lock keeps the
 * CPU on while AlarmScheduler.ensureRunning is called, and the lock is released afterwards.
 */
package com.netease.android.cloud.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.push.client.AlarmScheduler;
import app.xlog.XLogFileUtil;

public class AlarmReceiver extends BroadcastReceiver {

    // 推送重连的广播
    public static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        XLogFileUtil.logDebug(TAG, "onReceive");
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pmManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pmManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            // The 34 ms timeout limits how long the lock is held even if the release below is
            // never reached. If the lock cannot be taken, the failure is only logged and
            // ensureRunning still runs.
            wakeLock.acquire(34);
        } catch (Throwable e) {
            XLogFileUtil.logErrorObjects(TAG, e, "fail to acquire wakelock");
        }

        AlarmScheduler.ensureRunning(context);

        // The timed lock may already have lapsed by now, so errors from release are dropped.
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Throwable e) {
            // no op
        }
    }
}
