/*
 * Scheduler job that does the same wake-up as the alarm receiver by calling
 * AlarmScheduler.ensureRunning.
 */
package com.netease.android.cloud.push;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.push.client.AlarmScheduler;
import app.xlog.XLogFileUtil;

public class AwakePushJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        XLogFileUtil.logDebug("AwakePushJobService", "onStartJob");

        // The result becomes the job's "still working" flag. onStopJob returns false, so a stopped
        // job is not rescheduled.
        return AlarmScheduler.ensureRunning(this);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
