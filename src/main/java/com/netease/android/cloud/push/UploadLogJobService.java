/*
 * Scheduler job for a server log request. It rebuilds the request from the job extras, checks it,
 * and hands the upload to a background executor.
 */
package com.netease.android.cloud.push;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import com.netease.android.cloud.push.data.ResponseUploadLog;

import app.push.client.LogUploader;
import app.core.store.AccountStore;
import app.xlog.XLogFileUtil;

public final class UploadLogJobService extends JobService {

    public final String logTag = "UploadLogJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        XLogFileUtil.logInfo(logTag, "start upload log job");

        if (jobParameters != null) {
            PersistableBundle data = jobParameters.getExtras();
            if (data != null) {
                ResponseUploadLog req = new ResponseUploadLog().fromBundle(data);
                // A request with no user id, or one that fails isValid, is logged and the job ends
                // without uploading.
                if (req.getUserId() == null || !req.isValid()) {
                    XLogFileUtil.logError("not valid param ResponseUploadLog", req.getUserId());
                    return false;
                }

                // The upload runs on AccountStore.AsyncTaskExecutor, not on the job callback's
                // thread.
                AccountStore.AsyncTaskExecutor.execute(new LogUploader.UploadTask(req), null);
            }
        }

        // Every path returns false, so the scheduler treats the job as done once the task is
        // queued. onStopJob also returns false, so no retry is requested.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
