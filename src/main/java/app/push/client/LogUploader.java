/*
 * Uploads the log files for a requested time window and reports each uploaded file back to a
 * server. UploadTask.run collects the log files between the request's start and end times and
 * hands each one, with the request token, to a file uploader. Its UploadCallback posts the
 * returned URL through postUploadResult and then deletes the local file. When no file matches, one
 * result with a placeholder URL naming the window is posted instead.
 */
package app.push.client;

import android.text.TextUtils;

import com.netease.android.cloud.push.data.ResponseUploadLog;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.FileUploader;
import app.http.cache.RuntimeEnv;
import app.http.cache.UploadClientFactory;
import app.utils.StorageDirs;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LogUploader {

    public static final LogUploader INSTANCE = new LogUploader();

    public static final class UploadTask implements Runnable {
        public final ResponseUploadLog request;

        public UploadTask(ResponseUploadLog req) {
            // A null request ends in a NullPointerException from the parameter check; the throw
            // null after it is not reached.
            if (req != null) {
                this.request = req;
            } else {
                Intrinsics.checkNotNullParameter(null, "req");
                throw null;
            }
        }

        @Override
        public void run() {
            ArrayList<String> files = XLogFileUtil.extractLogsInRange(StorageDirs.instance.getLogDir(false).getAbsolutePath(), this.request.getStartTime(), this.request.getEndTime());
            if (files.isEmpty()) {
                // An empty window still reports: for start 100 and end 200 the URL ends in
                // LogServiceIsFine_100-200.
                LogUploader.postUploadResult(LogUploader.INSTANCE, this.request.getUserId(), "https://service.example/LogServiceIsFine_" + this.request.getStartTime() + "-" + this.request.getEndTime(), this.request.getStartTime(), this.request.getEndTime());
            } else {
                int index = 0;
                Intrinsics.checkNotNullExpressionValue(files, "files");

                for (Object item : files) {
                    int nextIndex = index + 1;
                    // index only turns negative past Integer.MAX_VALUE files, and the loop aborts
                    // then.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    String path = (String) item;
                    FileUploader uploader = UploadClientFactory.get("cgc", true);
                    Intrinsics.checkNotNullExpressionValue(path, "it");
                    String token = this.request.getToken();
                    // A null token aborts run with an exception, although files earlier in the
                    // list have already been handed to the uploader.
                    if (token == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    uploader.uploadFile(path, token, new UploadTask.UploadCallback(index, this));
                    index = nextIndex;
                }
            }
        }

        public static final class UploadCallback implements FileUploader.UploadCallback {
            private final int index;
            private final UploadTask task;

            @Override
            public void onSuccess(String filePath, String url) {
                if (filePath == null) {
                    Intrinsics.checkNotNullParameter(null, "filePath");
                    throw null;
                } else {
                    XLogFileUtil.logInfo("LogService", "onSuccess url " + url);
                    if (!TextUtils.isEmpty(url)) {
                        // end_time is offset by the file's position, so with end time 5000 the
                        // third file (index 2) reports 5002, keeping each file's result distinct.
                        // An empty URL posts nothing, but the file is still deleted.
                        LogUploader.postUploadResult(LogUploader.INSTANCE, this.task.request.getUserId(), url, this.task.request.getStartTime(), this.task.request.getEndTime() + (long) this.index);
                    }
                    new File(filePath).delete();
                }
            }

            @Override
            public void onProgress(String filePath, int progress) {
                if (filePath == null) {
                    Intrinsics.checkNotNullParameter(null, "filePath");
                    throw null;
                }
            }

            @Override
            public void onError(String filePath, int errCode, String errMsg) {
                if (filePath == null) {
                    Intrinsics.checkNotNullParameter(null, "filePath");
                    throw null;
                } else {
                    XLogFileUtil.logError("LogService", "errCode " + errCode + ", errMsg " + errMsg);
                    // The local copy is deleted on failure too, so it cannot be uploaded again.
                    new File(filePath).delete();
                }
            }

            public UploadCallback(int index, UploadTask task) {
                this.index = index;
                this.task = task;
            }
        }
    }

    /**
     * Posts user_id, url, begin_time and end_time to the uploaded-log endpoint, and does nothing
     * when userId or url is empty. The outcome is only logged by the two listeners.
     */
    public static final void postUploadResult(LogUploader uploader, String userId, String url, long beginTime, long endTime) {
        XLogFileUtil.logInfo("LogService", "postUploadResult " + userId + ", " + url + ", " + beginTime + ", " + endTime);
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(url)) {
                LogUploadRequest req = new LogUploadRequest(RuntimeEnv.format("/api/v1/uploaded-log"));
                req.params.put("user_id", userId);
                req.params.put("url", url);
                req.params.put("begin_time", beginTime);
                req.params.put("end_time", endTime);
                req.resultCallback = new SuccessListener<>(url);
                req.failureCallback = new FailureListener(url);
                SimpleHttp.instance.execute((SimpleHttp.Request) req);
            }
        }
    }

}
