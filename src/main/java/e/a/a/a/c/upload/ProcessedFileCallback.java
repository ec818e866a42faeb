/*
 * Receives the compressed file, or null, records it as the task's temp file and requests an upload
 * token for it, falling back to the source file on null.
 */
package e.a.a.a.c.upload;

import app.core.store.AccountStore;

import java.io.File;

public final class ProcessedFileCallback implements AccountStore.AccountStoreCallback {
  public final UploadTask uploadTask;

  public ProcessedFileCallback(UploadTask uploader) {
    uploadTask = uploader;
  }

  @Override
  public void onResult(Object result) {
    File file = (File) result;
    UploadTask uploadTask = this.uploadTask;
    uploadTask.tempFile = file;
    // For a cancelled task the fresh temp file is deleted here, and requestUploadToken then
    // returns at once.
    if (uploadTask.cancelled) {
        uploadTask.deleteTempFile();
    }
    UploadTask.requestUploadToken(uploadTask, file == null ? uploadTask.sourceFile : file);

  }
}
