/*
 * Shows an upload prompt overlay and keeps it in step with an uploader's progress. The constructor
 * inflates the overlay into the given parent and wires three click targets. updateStatus filters
 * out redundant transitions, stores each accepted UploadEvent in layout, and sets the title,
 * message and button labels for its status. The click handlers then act on the stored event:
 * cancel stops an upload in progress, sure starts the storage-permission and gallery flow, and
 * both run the event's own listener before hiding the overlay. Entering UPLOADING arms a 30-second
 * main-thread timeout that reports a network error through the uploader, and every accepted event
 * clears it.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;

import e.a.a.a.c.upload.AbstractUploader;
import e.a.a.a.c.upload.ImageUploader;
import e.a.a.a.c.upload.Uploader;
import app.gaming.ball.ResetClickListener;
import app.gaming.ball.ToggleClickListener;
import app.http.cache.NetworkHelper;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.ui.dialog.DialogFactory;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

public class UploadHandler {

    public enum UploadStatus {
        OPEN, UPLOADING, SUCCESS, FAIL, CANCEL
    }

    public enum OpenType {
        CAMERA_SCAN, // 相机扫码
        CAMERA_UPLOAD, // 上传摄像头照片
        ALBUM_UPLOAD, // 上传相册图片
    }

    /**
     * One state report for the overlay; updateStatus reads openType only for OPEN, and within this
     * class url appears only in toString.
     */
    public static class UploadEvent {
        public UploadStatus status;
        public OpenType openType;
        public String message;
        public String url;
        /**
         * cancelListener and sureListener run after the button's own handling while this event is
         * the stored one; onShown runs each time showLayout makes the overlay visible.
         */
        public View.OnClickListener cancelListener;
        public View.OnClickListener sureListener;
        public Runnable onShown;
        /**
         * True unless the three-argument constructor passes false; for FAIL it chooses between a
         * re-upload button and a single confirm button.
         */
        public boolean showReUpload = true;

        public UploadEvent(UploadStatus status, String message) {
            this.status = status;
            this.message = message;
            this.showReUpload = true;
        }

        /**
         * Leaves message null; for FAIL, updateStatus later fills in a connectivity-based text.
         */
        public UploadEvent(UploadStatus status) {
            this.status = status;
        }

        public UploadEvent(UploadStatus status, String message, boolean showReUpload) {
            this.status = status;
            this.message = message;
            this.showReUpload = showReUpload;
        }

        @Override
        public String toString() {
            return "UploadEvent{" +
                    "status=" + status +
                    ", openType=" + openType +
                    ", message='" + message + '\'' +
                    ", url='" + url + '\'' +
                    ", showReUpload=" + showReUpload +
                    '}';
        }
    }

    public final Activity activity;
    public final View layoutView;
    public final TextView titleView;
    public final TextView messageView;
    public final Button cancelButton;
    public final Button sureButton;
    /**
     * Cast to AbstractUploader for cancel and notifyEvent and to ImageUploader for the timeout;
     * when null, cancel only hides the overlay and the upload cap is reported by toast.
     */
    public Uploader listener;
    /**
     * Zero or negative disables the cap, since requestPermissionAndPick checks uploadLimit > 0
     * first.
     */
    public final int uploadLimit;
    /**
     * Counts transitions into SUCCESS; a repeated SUCCESS event is filtered out before the
     * increment.
     */
    public int successCount = 0;

    /**
     * The event currently shown, null until the first accepted updateStatus; every click handler
     * reads its status and listeners.
     */
    public UploadEvent layout;
    /**
     * Bound to the main looper so the timeout runs on the UI thread; updateStatus and stopTimeout
     * both post or remove timeoutRunnable through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadHandler(ViewGroup parent, Uploader listener, int uploadLimit) {
        this.listener = listener;
        this.uploadLimit = uploadLimit;
        // May be null; the permission callbacks check it, and whether it is finishing, before
        // showing a dialog or opening the gallery.
        this.activity = ViewUtils.getViewActivity(parent);
        // Inflating with a non-null parent attaches the layout to parent and returns parent, so
        // the views are looked up under it.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gaming_view_notify_upload, parent);
        layoutView = root.findViewById(R.id.gaming_view_upload_layout);
        titleView = root.findViewById(R.id.gaming_view_upload_title);
        messageView = root.findViewById(R.id.gaming_view_upload_message);
        cancelButton = root.findViewById(R.id.gaming_view_upload_cancel);
        sureButton = root.findViewById(R.id.gaming_view_upload_sure);

        // Tapping the overlay itself dismisses it only after a success; in other states it stays
        // until a button is pressed.
        ViewUtils.setOnClickFast(layoutView, view -> {
            if (UploadHandler.this.layout != null
                    && UploadHandler.this.layout.status == UploadStatus.SUCCESS) {
                hideLayout();
            }
        });

        ViewUtils.setOnClickFast(cancelButton, view -> {
            if (UploadHandler.this.layout != null) {
                // Cancels the upload only while uploading, then runs the event's cancelListener;
                // the overlay is hidden in every case, even with no stored event.
                if (UploadHandler.this.layout.status == UploadStatus.UPLOADING
                        && listener != null) {
                    ((AbstractUploader) listener).cancel();
                }
                if (UploadHandler.this.layout.cancelListener != null) {
                    UploadHandler.this.layout.cancelListener.onClick(view);
                }
            }
            hideLayout();
        });
        ViewUtils.setOnClickFast(sureButton, view -> {
            if (UploadHandler.this.layout != null) {
                // OPEN always starts the pick flow, and FAIL starts it only when re-upload is
                // offered; for other statuses the button just runs sureListener and hides.
                // hideLayout runs after the pick flow has been started.
                switch (UploadHandler.this.layout.status) {
                    case OPEN:
                        requestPermissionAndPick();
                        break;
                    case FAIL:
                        if (UploadHandler.this.layout.showReUpload) {
                            requestPermissionAndPick();
                        }
                        break;
                }
                if (UploadHandler.this.layout.sureListener != null) {
                    UploadHandler.this.layout.sureListener.onClick(view);
                }
            }
            hideLayout();
        });
    }

    /**
     * Example: after FAIL, a CANCEL is dropped and the failure text stays on screen, while an OPEN
     * replaces it.
     */
    public void updateStatus(UploadEvent status) {
        XLogFileUtil.logInfo("UploadHandler", "upload status:" + status.toString());
        boolean updateView = true;
        if (this.layout != null) {
            if (this.layout.status == UploadStatus.UPLOADING && status.status == UploadStatus.OPEN) {
                // The stored event stays UPLOADING, so showLayout reruns its onShown and the
                // upload texts and timeout are left as they are.
                updateView = false;
                showLayout();
            } else if (this.layout.status == UploadStatus.SUCCESS && status.status == UploadStatus.SUCCESS) {
                updateView = false;
            } else if (this.layout.status == UploadStatus.FAIL || this.layout.status == UploadStatus.CANCEL) {
                updateView = status.status != UploadStatus.FAIL && status.status != UploadStatus.CANCEL;
            }
        }
        if (!updateView) {
            return;
        }
        // Mutates the caller's event: an empty FAIL message is replaced with one of two texts
        // chosen by current connectivity.
        if (status.status == UploadStatus.FAIL && TextUtils.isEmpty(status.message)) {
            status.message = NetworkHelper.INSTANCE.isNetworkConnected() ?
                    "网络错误，请重新上传" : "网络断开，请检查网络";
        }
        this.layout = status;
        // Clears any pending timeout on every accepted event; only the UPLOADING branch re-arms
        // it, so leaving UPLOADING stops the timer.
        mainHandler.removeCallbacks(timeoutRunnable);

        // Set first as the default; the OPEN branch overwrites it with a fixed text per openType.
        messageView.setText(status.message);
        switch (status.status) {
            case OPEN:
                setTextOrHide(titleView, null);
                // Each open type gets its own fixed prompt and button labels, and the title is
                // hidden.
                switch (status.openType) {
                    case CAMERA_SCAN:
                        messageView.setText("请上传二维码截图完成扫码");
                        setTextOrHide(sureButton, "好的");
                        setTextOrHide(cancelButton, "取消");
                        break;
                    case CAMERA_UPLOAD:
                        messageView.setText("暂不支持摄像头扫描，请上传二维码截图，通过图片识别二维码加好友。");
                        setTextOrHide(sureButton, "上传截图");
                        setTextOrHide(cancelButton, "稍后上传");
                        break;
                    case ALBUM_UPLOAD:
                        messageView.setText("正在打开相册识别二维码，如未上传截图，请先上传。");
                        setTextOrHide(sureButton, "上传图片");
                        setTextOrHide(cancelButton, "已上传过");
                        break;
                }
                showLayout();
                break;
            case UPLOADING:
                setTextOrHide(titleView, "上传中...");
                setTextOrHide(sureButton, null);
                setTextOrHide(cancelButton, "取消上传");
                // If no other accepted event arrives within 30000 ms (30 seconds), timeoutRunnable
                // reports a network error through the uploader.
                mainHandler.postDelayed(timeoutRunnable, 30000);
                showLayout();
                break;
            case SUCCESS:
                setTextOrHide(titleView, "上传成功");
                setTextOrHide(sureButton, "确定");
                setTextOrHide(cancelButton, null);
                showLayout();
                // With uploadLimit 2, two separate SUCCESS events bring successCount to 2, and the
                // next pick attempt is refused.
                successCount++;
                break;
            case FAIL:
                setTextOrHide(titleView, "上传失败");
                // With re-upload, sure restarts the pick flow and cancel only dismisses; without
                // it a single confirm button remains, and the sure handler skips the pick flow.
                if (status.showReUpload) {
                    setTextOrHide(sureButton, "重新上传");
                    setTextOrHide(cancelButton, "确定");
                } else {
                    setTextOrHide(sureButton, "确定");
                    setTextOrHide(cancelButton, null);
                }
                showLayout();
                break;
            case CANCEL:
                // Only hides the overlay; texts from the previous state stay in the views.
                hideLayout();
                break;
        }
    }

    /** Drops the pending upload timeout, as when the view leaves the window. */
    public final void stopTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Fires 30 seconds after an UPLOADING event unless removed first; with a null listener it does
     * nothing.
     */
    public final Runnable timeoutRunnable = () -> {
        if (listener != null) {
            ((ImageUploader) listener).onNetworkError();
        }
    };

    public final void hideLayout() {
        layoutView.setVisibility(View.GONE);
    }

    /**
     * Null or empty text hides the view instead of showing a blank label; this is how the title or
     * a button is dropped for a state.
     */
    public final void setTextOrHide(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the stored event's onShown on every show, including the re-show that an OPEN triggers
     * during an upload.
     */
    public final void showLayout() {
        layoutView.setVisibility(View.VISIBLE);
        if (layout != null && layout.onShown != null) {
            layout.onShown.run();
        }
    }

    /**
     * Refuses once the success cap is reached. Otherwise it asks for storage read permission,
     * shows an OK/cancel storage dialog when the service calls back for one, and opens the gallery
     * after a grant.
     */
    public final void requestPermissionAndPick() {
        // Example: uploadLimit 3 and successCount 3 refuses; with a listener the refusal arrives
        // as a FAIL event without re-upload, and otherwise as a toast.
        if (uploadLimit > 0 && successCount >= uploadLimit) {
            if (listener != null) {
                // Posting delays the FAIL event until the current click handler, including its
                // hideLayout call, has finished.
                CGApp.INSTANCE.getMainHandler().post(() -> {
                    UploadEvent fail = new UploadEvent(UploadStatus.FAIL,
                            ViewUtils.getStringRes(R.string.gaming_upload_limited_need_restart_game),
                            false);
                    ((AbstractUploader) listener).notifyEvent(fail);
                });
            } else {
                ToastUtils.showToast(R.string.gaming_upload_limited_need_restart_game);
            }
            return;
        }
        ServiceRegistry.INSTANCE.getService(CaptchaService.class).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                handle -> {
                    // The dialog is skipped when there is no live activity to host it.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    DialogFactory.INSTANCE.createOkCancelDialog(activity,
                            R.string.common_permission_storage_title,
                            R.string.common_permission_storage_request_tip,
                            new ToggleClickListener(handle),
                            new ResetClickListener(handle))
                            .show();
                },
                result -> {
                    // A denial ends the flow with a toast; the gallery opens only after a grant
                    // and only with a live activity.
                    if (!result.isGranted()) {
                        ToastUtils.showToast(R.string.common_read_image_no_permission);
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Any exception from building the intent or opening the gallery is logged, and
                    // the flow ends without feedback.
                    try {
                        // 打开相册
                        Intent intent = new Intent()
                                .putExtra("GO_TO_PREVIEW", false)
                                .putExtra("IMAGE_LIMIT_SIZE_MB", 5);
                        // The intent asks for no preview and passes 5 under the size-limit key;
                        // the gallery is opened through the image service with request code 10001.
                        ServiceRegistry.INSTANCE.getService("image", IViewImageService.class)
                                .openGallery(activity, intent, 10001);
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("UploadHandler", e);
                    }
                },
                activity);
    }

}
