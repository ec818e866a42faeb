/*
 * Concrete uploader that keeps the current UploadTask, the last event sent and a cancelled flag,
 * and forwards each event to an optional listener. openPicker asks the listener to show a camera
 * or album chooser, with click and shown hooks that report analytics. The picker result comes back
 * through onActivityResult to the base class, which builds the task. cancel stops the active task
 * and announces CANCEL.
 */
package e.a.a.a.c.upload;

import android.content.Intent;
import android.view.View;

import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 图片上传实现类
 */
public final class ImageUploader extends AbstractUploader {
  public final ImageUploadCallback uploadCallback = new ImageUploadCallback(this);
  public UploadTask uploadTask;
  /**
   * Last event passed to dispatchEvent, stored even when no listener is set; openPicker reads it
   * to refuse reopening while an upload is in progress.
   */
  public UploadHandler.UploadEvent uploadEvent;
  /**
   * When true, openPicker and onActivityResult return at once.
   */
  public boolean cancelled;

  public EventListener eventListener = null;

  /**
   * @brief 取消上传
   */
  public void cancel() {
    UploadTask uploadTask = this.uploadTask;
    if (uploadTask != null) {
      uploadTask.deleteTempFile();
      uploadTask.cancelled = true;
      UploadTask.Callback2 callback = uploadTask.callback;
      if (callback != null) {
        callback.onCancel(uploadTask.filePath);
      }
      // Clearing the field makes a second cancel a no-op that sends no further CANCEL.
      this.uploadTask = null;
      notifyEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.CANCEL));
    }
  }

  public final void openPicker(final boolean camera) {
    if (cancelled) return;
    if (uploadEvent != null && uploadEvent.status == UploadHandler.UploadStatus.UPLOADING) {
      // uploading can not open upload type dialog
      return;
    }
    final UploadHandler.OpenType type = camera ? UploadHandler.OpenType.CAMERA_UPLOAD : UploadHandler.OpenType.ALBUM_UPLOAD;
    // Both click hooks only report analytics, not start the picker: confirm sends the click event
    // with type 1, and cancel sends it with type 0.
    View.OnClickListener sure = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportClick(ImageUploader.this, camera, true);
      }
    };

    View.OnClickListener cancel = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportClick(ImageUploader.this, camera, false);
      }
    };
    // Runs when the chooser is shown, reporting a show event for the chosen source.
    Runnable show = new Runnable() {
      @Override
      public void run() {
        Reporter reporter = UpgradeManager.getDownloader();
        ((ReporterImpl) reporter).reportNormal(camera ? "gy_camera_show" : "gy_album_show", null);
      }
    };
    UploadHandler.UploadEvent event = new UploadHandler.UploadEvent(UploadHandler.UploadStatus.OPEN);
    event.openType = type;
    event.sureListener = sure;
    event.cancelListener = cancel;
    event.onShown = show;
    notifyEvent(event);
  }

  public static final void reportClick(ImageUploader uploader, boolean isCamera, boolean isSure) {
    Map<String, Object> data = new HashMap<>();
    data.put("type", isSure ? 1 : 0);
    Reporter reporter = UpgradeManager.getDownloader();
    ((ReporterImpl) reporter).report(ReportLevel.NORMAL, isCamera ? "gy_camera_click" : "gy_album_click", data);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (cancelled) return;
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void notifyEvent(UploadHandler.UploadEvent event) {
    dispatchEvent(this, event, false, 2);
  }

  /**
   * @brief 监听上传事件，eventListener为null时不会接收到事件
   */
  public interface EventListener {
    void onEvent(UploadHandler.UploadEvent event);
  }

  /**
   * Bit 0x2 forces delivery, and every caller here passes flag 2, so events always reach a
   * non-null listener; uploadingDispatch matters only when that bit is clear. The event is stored
   * as uploadEvent before delivery either way.
   */
  public static void dispatchEvent(ImageUploader uploader, UploadHandler.UploadEvent event, boolean uploadingDispatch, int flag) {
    if ((flag & 0x00000002) != 0) uploadingDispatch = true;
    uploader.uploadEvent = event;
    if (uploadingDispatch && uploader.eventListener != null) {
      uploader.eventListener.onEvent(event);
    }
  }
}
