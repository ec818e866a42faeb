/*
 * Handles a failed upload-token request by logging the code and message and failing the task with
 * them, which removes any temp file and reports the error unless the task was cancelled.
 */
package e.a.a.a.c.upload;

import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.network.SimpleHttp;

public final class UploadTokenErrorCallback implements SimpleHttp.FailureCallback {
     public final UploadTask uploadTask;

     public UploadTokenErrorCallback(UploadTask uploader) {
         uploadTask = uploader;
     }
 
     @Override
     public final void onFailure(int code, String msg) {
         XLogFileUtil.logInfoObjects("UploadTask", "get upload token fail, code ", code, ", errMsg ", msg);
         uploadTask.fail(code, msg);
     }
 }
