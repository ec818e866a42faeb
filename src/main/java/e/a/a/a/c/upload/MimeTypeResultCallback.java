/*
 * Continues an upload once the MIME check finishes. A result other than Boolean true fails the
 * task with the unsupported-type message. A task that needs compression has its file compressed in
 * the background before the token request; otherwise the original file goes straight to
 * requestUploadToken.
 */
package e.a.a.a.c.upload;

import app.utils.FileResultPoster;
import app.utils.ImageCompressCallable;
import app.core.store.AccountStore;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.gaming.R;

import java.io.File;

public final class MimeTypeResultCallback implements AccountStore.AccountStoreCallback {
    public final UploadTask uploadTask;

    public MimeTypeResultCallback(UploadTask uploader) {
        uploadTask = uploader;
    }

    @Override
    public void onResult(Object allow) {
        if (!Boolean.TRUE.equals(allow)) {
            uploadTask.fail(-1, ViewUtils.getStringRes(R.string.common_upload_image_type_support));
        } else if (uploadTask.needsCompress) {
            UploadTask uploader = uploadTask;
            // A task cancelled in the meantime stops here without any callback.
            if (!uploader.cancelled) {
                String path = uploader.filePath;
                ProcessedFileCallback resultCallback = new ProcessedFileCallback(uploader);
                // A blank or missing path skips compression and passes null, which
                // ProcessedFileCallback treats as "use the source file".
                if (path == null || kotlin.text.StringsKt.isBlank(path) || !new File(path).exists()) {
                    resultCallback.onResult(null);
                } else {
                    AccountStore.AsyncTaskExecutor.submit(new ImageCompressCallable<>("", path), new FileResultPoster(resultCallback));
                }
            }
        } else {
            UploadTask.requestUploadToken(uploadTask, new File(uploadTask.filePath));
        }
    }
}
