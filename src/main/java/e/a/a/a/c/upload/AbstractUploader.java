/*
 * Base for uploaders that turns an image-picker result into an upload. onActivityResult checks the
 * returned file, cancels any earlier UploadTask, reports UPLOADING, and creates a new task with
 * compression on. It then rejects files over the size limit and hands the rest to a background
 * MIME-type check, whose callback continues the chain. onNetworkError reports a failure and
 * cancels. Both methods cast this to ImageUploader, so they assume the instance is an
 * ImageUploader.
 */
package e.a.a.a.c.upload;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.xlog.XLogFileUtil;
import app.core.store.AccountStore;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import java.io.File;

/**
 * @brief 通用图片获取、上传、通知事件
 */
abstract public class AbstractUploader implements Uploader {
  public abstract void cancel();

  public abstract void notifyEvent(UploadHandler.UploadEvent event);

  /**
   * @brief 处理获取图片结果
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 10001 is handled; a non-OK result or a null intent is ignored without any
    // event.
    if (requestCode == 10001) {//image picker return
      if (resultCode == Activity.RESULT_OK && data != null) {
        ImageInfo imageInfo = data.getParcelableExtra("SELECTED_IMAGE_ITEM");
        // A missing ImageInfo or an empty path yields a FAIL event asking the user to retry.
        String uriPath = imageInfo != null ? imageInfo.path : null;
        XLogFileUtil.logInfo("AbstractUploader", "uriPath:" + uriPath);
        if (TextUtils.isEmpty(uriPath)) {
          ((ImageUploader) this).notifyEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.FAIL, "获取图片失败，请重试"));
        } else {
          File file = new File(uriPath);
          // A path whose file no longer exists gets the same retry FAIL event.
          if (file.exists()) {
            ImageUploader uploader = (ImageUploader) this;
            // A cancelled uploader drops the picked image silently.
            if (uploader.cancelled) {
              return;
            }
            // The earlier task is flagged cancelled and its temp file removed before the new one
            // starts, so its later steps stop at their cancelled checks.
            UploadTask previousTask = uploader.uploadTask;
            if (previousTask != null) {
              previousTask.deleteTempFile();
              previousTask.cancelled = true;
              UploadTask.Callback2 callback = previousTask.callback;
              if (callback != null) {
                callback.onCancel(previousTask.filePath);
              }
            }
            ImageUploader.dispatchEvent(uploader, new UploadHandler.UploadEvent(UploadHandler.UploadStatus.UPLOADING), false, 2);
            UploadTask task = new UploadTask(file, true, uploader.uploadCallback);
            uploader.uploadTask = task;
            // 图片大小上限 5MB
            if (task.sourceFile.length() > 5242880) {
              task.fail(-1, ViewUtils.getStringRes(R.string.common_upload_image_size_limit));
              return;
            }
            // The MIME check runs on the async executor; MimeTypeResultCallback receives its
            // Boolean result and continues the upload.
            AccountStore.AsyncTaskExecutor.submit(new MimeTypeCheckTask<>(task), new MimeTypeResultCallback(task));
          } else {
            ((ImageUploader) this).notifyEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.FAIL, "获取图片失败，请重试"));
          }
        }
      }
    }
  }

  /**
   * This emits FAIL first, then cancel() adds a CANCEL event only if a task is active.
   */
  public void onNetworkError() {
    ImageUploader uploader = (ImageUploader) this;
    uploader.notifyEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.FAIL, "网络不好，试试切换网络再上传"));
    uploader.cancel();
  }
}
