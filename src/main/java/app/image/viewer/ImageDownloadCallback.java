/*
 * Links one download to the ImageItemView that started it and to the ImageInfo whose savePath is
 * the target file. A failure hides the spinner and deletes that file, a success shows the file,
 * and onCheck accepts a file only if it is at savePath.
 */
package app.image.viewer;

import android.view.View;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import app.http.cache.FileCallback;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.io.File;

public final class ImageDownloadCallback implements FileCallback {
  public final ImageInfo info;
  public final ImageItemView view;

  public ImageDownloadCallback(ImageItemView view, ImageInfo info) {
    this.view = view;
    this.info = info;
  }

  @Override
  public void onStart(long now) {}

  @Override
  public void onRange(long index, long total) {}

  @Override
  public void onProgress(int code, long total) {
    // Handled as a failure: the code is logged, the spinner hidden and any partial file at
    // savePath deleted.
    XLogFileUtil.logError(view.tag, "download failed, " + code);
    view.getViewBinding().progressBar.setVisibility(View.GONE);
    new File(info.savePath).delete();
  }

  @Override
  public void onFile(File file) {
    XLogFileUtil.logInfo(view.tag, "download success, " + (file != null ? file.getAbsolutePath() : null));
    // A null file is still logged as a success but leaves the view unchanged.
    if (file != null) {
      view.loadImageFile(file);
    }
  }

  @Override
  public boolean onCheck(File file) {
    return ViewUtils.isSameFile(info.savePath, file != null ? file.getAbsolutePath() : null);
  }
}
