/*
 * Holds one image upload: the source file, an optional compressed temp file, a cancelled flag and
 * the Callback2 that receives the outcome. Its static steps end the chain: requestUploadToken
 * posts a token request whose callbacks start the file upload, and handleUploadedUrl or fail
 * finish it. Each step checks cancelled, so setting that flag silences later callbacks, and
 * deleteTempFile runs on both finishing paths.
 */
package e.a.a.a.c.upload;

import app.utils.FileDeleter;
import app.http.cache.RuntimeEnv;
import app.core.store.AccountStore;

import com.netease.android.zennorio.network.SimpleHttp;

import java.io.File;
import java.util.List;

/**
 * 图片上传任务
 */
public final class UploadTask {
  public final static UploadTask companion = null;
  /**
   * MIME types accepted by MimeTypeCheckTask; matching uses equals, so a null or differently cased
   * type is rejected.
   */
  public static final List<String> ALLOWED_MIME_TYPES =
          kotlin.collections.CollectionsKt.listOf(new String[]{"image/jpeg", "image/bmp", "image/gif", "image/jpg", "image/png", "image/webp"});
  public final File sourceFile;
  public final String filePath;
  public Callback2 callback;
  public boolean cancelled;
  /**
   * Compressed copy set by ProcessedFileCallback; it is deleted asynchronously on cancel or
   * completion.
   */
  public File tempFile;
  public boolean needsCompress;

  public UploadTask(File sourceFile, boolean needsCompress, Callback2 callback) {
    this.sourceFile = sourceFile;
    this.needsCompress = needsCompress;
    this.callback = callback;
    filePath = sourceFile.getAbsolutePath();
  }

  public final void deleteTempFile() {
    File file = tempFile;
    if (file != null) {
      AccountStore.AsyncTaskExecutor.execute(new FileDeleter(file), null);
      // Clearing the field right away makes repeated calls delete the file only once.
      tempFile = null;
    }
  }

  public final void fail(int code, String msg) {
    deleteTempFile();
    // The temp file is removed even when cancelled, but no error is reported then.
    if (cancelled) {
      return;
    }
    Callback2 callback = this.callback;
    if (callback != null) {
      String filePath = this.filePath;
      callback.onError(filePath, code, msg);
    }
  }

  public static final void reportError(UploadTask uploader, int code, String message) {
    uploader.fail(code, message);
  }

  public static final void requestUploadToken(UploadTask uploader, File file) {
    if (uploader.cancelled) {
      return;
    }
    UploadTokenRequest request = new UploadTokenRequest(RuntimeEnv.format("/api/v2/upload-tokens-by-type"));
    request.params.put("upload_type", 0);
    request.resultCallback = new UploadTokenResponseCallback(uploader, file);
    request.failureCallback = new UploadTokenErrorCallback(uploader);
    SimpleHttp.instance.execute(request);
  }

  public static final void handleUploadedUrl(UploadTask uploader, String url) {
    // An empty URL counts as a failure and is reported with code -1.
    if (url == null || url.length() == 0) {
      uploader.fail(-1, "图片地址返回为空");
    } else {
      uploader.deleteTempFile();
      if (!uploader.cancelled) {
        Callback2 callback = uploader.callback;
        if (callback != null) {
          String filePath = uploader.filePath;
          callback.onSuccess(filePath, url);
        }
      }
    }
  }

  /**
   * @brief 图片上传结果回调
   *
   */
  public interface Callback2 {
    void onError(String filePath, int code, String message);

    void onCancel(String filePath);

    void onSuccess(String filePath, String url);
  }
}
