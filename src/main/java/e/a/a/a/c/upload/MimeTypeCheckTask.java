/*
 * Background task that reads only the image header of the task's source file, without decoding
 * pixels, and returns true when the reported MIME type is in UploadTask.ALLOWED_MIME_TYPES.
 */
package e.a.a.a.c.upload;

import android.graphics.BitmapFactory;

import app.xlog.XLogFileUtil;

import java.util.concurrent.Callable;

/**
 * 检查图片的MIME类型是否支持上传
 */
public final class MimeTypeCheckTask<V> implements Callable {
    public final UploadTask uploadTask;


  public MimeTypeCheckTask(UploadTask uploader) {
    uploadTask = uploader;
  }

  @Override
  public Object call() {
    boolean allowed = false;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(uploadTask.sourceFile.getAbsolutePath(), options);
      // An undecodable file leaves outMimeType null, which the list does not contain, so the
      // result is false.
      allowed = UploadTask.ALLOWED_MIME_TYPES.contains(options.outMimeType);
      if (!allowed) {
        XLogFileUtil.logInfo("UploadTask", "outMimeType:" + options.outMimeType);
      }
    } catch (Exception e) {
      // Any exception is logged and the result stays false, so an unreadable file counts as an
      // unsupported type.
      XLogFileUtil.logErrorStack("UploadTask", e);
    }
    return allowed;
  }

}
