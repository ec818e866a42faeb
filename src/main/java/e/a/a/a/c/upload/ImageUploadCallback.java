/*
 * Bridges UploadTask outcomes to ImageUploader events: an error becomes a FAIL event carrying the
 * message, and a success becomes a SUCCESS event carrying the uploaded URL. A cancel produces
 * nothing here, since ImageUploader.cancel sends its own CANCEL event.
 */
package e.a.a.a.c.upload;

import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

/**
 * @brief 图片上传过程回调函数
 */

public final class ImageUploadCallback implements UploadTask.Callback2 {
  public final ImageUploader uploader;

  public ImageUploadCallback(ImageUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void onError(String filePath, int code, String message) {
    ImageUploader.dispatchEvent(uploader, new UploadHandler.UploadEvent(UploadHandler.UploadStatus.FAIL, message), false, 2);
  }

  @Override
  public void onSuccess(String filePath, String url) {
    ImageUploader uploader = this.uploader;
    UploadHandler.UploadEvent event = new UploadHandler.UploadEvent(UploadHandler.UploadStatus.SUCCESS);
    event.url = url;
    ImageUploader.dispatchEvent(uploader, event, false, 2);
  }

  @Override
  public void onCancel(String filePath) {
  }
}
