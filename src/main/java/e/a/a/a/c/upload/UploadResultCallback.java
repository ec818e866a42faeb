/*
 * Receives the file uploader's result and re-posts it to the main thread, where an error fails the
 * task and a success passes the URL to handleUploadedUrl; progress reports are ignored.
 */
package e.a.a.a.c.upload;

import app.http.cache.FileUploader;

import com.netease.android.zennorio.application.CGApp;

public final class UploadResultCallback implements FileUploader.UploadCallback {
    public final UploadTask uploadTask;

    public UploadResultCallback(UploadTask uploader) {
        uploadTask = uploader;
    }

    @Override
    public void onError(String filePath, final int code, final String message) {
        CGApp cgApp = CGApp.INSTANCE;
        // Posting keeps the task callbacks, and so the listener events, on the main thread,
        // whichever thread the uploader reports from.
        CGApp.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                UploadTask.reportError(uploadTask, code, message);
            }
        });
    }

    @Override
    public void onSuccess(String filePath, final String url) {
        CGApp cgApp = CGApp.INSTANCE;
        CGApp.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                UploadTask.handleUploadedUrl(uploadTask, url);
            }
        });
    }

    @Override
    public void onProgress(String filePath, int progress) {
    }
}
