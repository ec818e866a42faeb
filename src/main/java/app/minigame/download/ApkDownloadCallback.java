/*
 * Acts as the FileCallback for one download written to destPath, and reports the outcome through
 * logs and toasts. On success, onFile asks the media scanner to index the file so it shows up in
 * the gallery. onProgress is handled as the failure path: it deletes whatever was written at
 * destPath. onCheck accepts a downloaded file only if its absolute path equals destPath.
 */
package app.minigame.download;

import android.content.Intent;
import android.net.Uri;

import com.netease.android.zennorio.gaming.R;

import app.core2.UpgradeManager;
import app.http.cache.FileCallback;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.io.File;

import common.util.ToastUtils;

public final class ApkDownloadCallback implements FileCallback {
    public final MediaDownloader handler;
    public final String destPath;

    public ApkDownloadCallback(MediaDownloader handler, String destPath) {
        this.handler = handler;
        this.destPath = destPath;
    }

    @Override
    public void onStart(long progress) {
    }

    @Override
    public void onFile(File file) {
        StringBuilder sb = new StringBuilder();
        sb.append("download success, file?.absolutePath: ");
        sb.append(file != null ? file.getAbsolutePath() : null);
        sb.append(" file.destFilePath: ");
        sb.append(destPath);
        XLogFileUtil.logInfo(handler.logTag, sb.toString());

        // The scan broadcast is sent for the file the callback received, not for destPath. Only
        // the log line compares the two.
        UpgradeManager.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        ToastUtils.showToast(R.string.gaming_screen_shot_save_success);
    }

    @Override
    public void onRange(long downloaded, long total) {
    }

    @Override
    public void onProgress(int code, long progress) {
        XLogFileUtil.logError(handler.logTag, "download failed, " + code);
        File file = new File(destPath);
        // delete() returns false when nothing was written yet, and that result is ignored.
        file.delete();
        ToastUtils.showToast(R.string.gaming_screen_shot_save_failure);
    }

    @Override
    public boolean onCheck(File file) {
        String path = file != null ? file.getAbsolutePath() : null;
        return ViewUtils.isEqual(destPath, path);
    }
}
