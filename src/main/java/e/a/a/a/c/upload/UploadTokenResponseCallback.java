/*
 * Takes the upload-token response and, unless the task has been cancelled, uploads the chosen file
 * with the cg-image upload client, routing its outcome through UploadResultCallback.
 */
package e.a.a.a.c.upload;

import app.game.info.TokenInfo;
import app.http.cache.UploadClientFactory;

import com.netease.android.zennorio.network.SimpleHttp;

import java.io.File;

public final class UploadTokenResponseCallback<T> implements SimpleHttp.ResultCallback2 {
    public final UploadTask uploadTask;
    public final File file;

    public UploadTokenResponseCallback(UploadTask uploader, File file) {
        uploadTask = uploader;
        this.file = file;
    }

    @Override
    public void onResult(Object o) {
        TokenInfo info = (TokenInfo) o;
        UploadTask uploader = uploadTask;
        String path = file.getAbsolutePath();
        String str = info.token;
        // A null token is sent as an empty string rather than stopping the upload.
        if (str == null) {
            str = "";
        }
        // A task cancelled while the token was pending ends here silently, with no callback.
        if (!uploader.cancelled) {
            UploadClientFactory factory = UploadClientFactory.INSTANCE;
            UploadClientFactory.get("cg-image", false).uploadFile(path, str, new UploadResultCallback(uploader));
        }
    }
}
