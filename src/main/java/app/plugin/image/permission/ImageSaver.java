/*
 * Runs once the storage permission request finishes and, if access was granted, copies the image
 * behind an ImageInfo into a subfolder of the public Pictures directory. It picks the source path,
 * derives a file suffix from the image's MIME type and names the target file with the current
 * time. It then copies on a background task and reports the outcome with a toast, asking the media
 * scanner to index a successful copy. Without permission it only shows a tip toast.
 */
package app.plugin.image.permission;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;

import app.async.AsyncTaskExecutor;
import app.async.ResultCallback2;
import app.xlog.XLogFileUtil;
import app.ui.contract.TaskCallback;
import app.ui.contract.TaskHandle;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

import common.util.ToastUtils;

import java.io.File;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class ImageSaver implements TaskCallback {
    public final Context context;
    public final ImageInfo imageInfo;
    public final ViewImageService owner;

    public ImageSaver(ViewImageService viewImageService, ImageInfo imageInfo, Context context) {
        this.owner = viewImageService;
        this.imageInfo = imageInfo;
        this.context = context;
    }

    @Override
    public void onComplete(TaskHandle requester) {
        // Stays null unless a MIME type is found; null later means the suffix "jpg" is used.
        String suffix = null;
        if (!requester.isGranted()) {
            ToastUtils.showToast(R.string.image_save_permission_tip);
            return;
        }
        // fall back to the thumbnail when there is no full-size path
        String path = this.imageInfo.path;
        if ((path == null || path.length() == 0 ? 1 : 0) != 0) {
            path = this.imageInfo.thumb;
        }
        // If both the path and the thumbnail are empty, nothing is saved and no toast is shown.
        if (!TextUtils.isEmpty(path)) {
            ((ReporterImpl) UpgradeManager.getDownloader()).reportUrgent("picture_keep");
            File src = new File(path);
            if ((path == null || path.length() == 0) == false) {
                try {
                    // read only the header to find the file type for the suffix
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                    // out-fields such as outMimeType.
                    BitmapFactory.decodeFile(path, options);
                    if (!(options.outMimeType == null || options.outMimeType.length() == 0)) {
                        String mimeStr = options.outMimeType;
                        // For "image/png" the slash is at index 5, so the suffix is "png"; a MIME
                        // string without a slash is used whole.
                        int slashIndex = StringsKt.indexOf(mimeStr, "/", 0, false);
                        if (slashIndex > -1) {
                            String mimeStr2 = options.outMimeType;
                            int i = slashIndex + 1;
                            suffix = mimeStr2.substring(i);
                        } else {
                            suffix = options.outMimeType;
                        }
                    }
                } catch (Exception error) {
                    // A decoding failure is logged and the suffix falls back to "jpg".
                    XLogFileUtil.logThrowable(error);
                }
            }
            if (suffix == null) {
                suffix = "jpg";
            }
            // Produces a name such as "ncg_image_" followed by the milliseconds, a dot and "png",
            // so names differ from one millisecond to the next.
            String fileName = "ncg_image_" + System.currentTimeMillis() + "." + suffix;
            File appFilePicPath = Environment.getExternalStoragePublicDirectory("Pictures");
            File targetFileDir = new File(appFilePicPath, "NetEaseZennoRio");
            if (!targetFileDir.exists()) {
                targetFileDir.mkdirs();
            }
            final File targetFile = new File(targetFileDir, fileName);
            AsyncTaskExecutor.runAsync(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        // Overwrites any existing target file and copies through an 8192-byte
                        // buffer.
                        FilesKt.copyTo(src, targetFile, true, 8192);
                        return true;
                    } catch (Exception error) {
                        XLogFileUtil.logErrorStack(owner.tag, error);
                        return false;
                    }
                }
            }, (ResultCallback2) new ResultCallback2() {
                @Override
                public void onResult(Object o) {
                    // areEqual with Boolean.TRUE treats both false and a null result as failure.
                    if (Intrinsics.areEqual((Boolean) o, Boolean.TRUE)) {
                        try {
                            // let the media scanner pick up the new file
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(targetFile)));
                            ToastUtils.showToast(R.string.common_save_success);
                            return;
                        } catch (Exception error) {
                            // If broadcasting throws, the error is logged and neither toast is
                            // shown.
                            XLogFileUtil.logErrorStack(owner.tag, error);
                            return;
                        }
                    }
                    // Reached when the copy reported false or null.
                    ToastUtils.showToast(R.string.common_save_fail);
                }
            });
        }
    }
}
