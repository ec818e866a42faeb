/*
 * Handles the game's camera and microphone requests: static helpers show a permission dialog whose
 * buttons settle a GamingCallback, and the instance methods apply permission results to the RTC
 * client and log the resulting camera or mic state. The engine in rtcEngine is cast to RtcClient
 * to reach its microphone and video capturer; when it is null, closing the camera falls back to
 * reporting it closed. Camera actions register this object as the capturer's listener so their
 * events come back to onCameraEvent, which only logs them.
 */
package app.web.bridge;

import android.app.Activity;
import android.view.View;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.DeviceParam;

import app.ui.contract.TaskHandle;
import app.rtc.RtcClient;
import app.rtc.RtcListeners;
import app.webrtc.camera.CameraManager;
import app.ui.dialog.DialogFactory;
import app.utils.GamingCallback;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

public class MobileDeviceHandler
        implements CameraManager.CameraEventListener {

    public RtcListeners rtcEngine;
    public View previewView;
    public volatile boolean closing = false;
    /**
     * A ready-made Runnable so a camera close can be posted or scheduled without building a new
     * lambda.
     */
    public final Runnable closeCameraTask = this::closeCamera;
    /**
     * Volatile so a write from one thread is seen by others without locking.
     */
    public volatile boolean cameraOn = true;
    public volatile boolean micOn = true;
    /** Whether the game asked for the camera (open) and has not asked to close it. */
    public volatile boolean cameraOpen;

    public static void requestAudioPermission(Activity owner,
                                              GamingCallback callback) {
        // Without an activity no dialog can be shown, so the request is resolved as granted.
        if (owner == null) {
            callback.resolve(true);
            return;
        }

        DialogFactory.INSTANCE
                .createSimpleDialog(owner,
                        R.string.common_permission_audio_title,
                        R.string.common_permission_audio_request_tip,
                        new AudioAllowClickListener(callback),
                        new DismissClickListener(callback))
                .show();
    }

    public final void closeCamera() {
        if (closing) return;

        CameraManager cameraMgr = (rtcEngine == null)
                ? null : ((RtcClient) rtcEngine).videoCapturer;

        if (cameraMgr != null) {
            DeviceParam param = new DeviceParam();
            param.operation = "closeCamera";
            // Set before the action so the close result comes back to onCameraEvent.
            cameraMgr.listener = this;
            cameraMgr.handleCameraAction(param);
        } else {
            reportCameraClosed();
        }
    }

    @Override
    public void onCameraEvent(String event, String detail) {
        XLogFileUtil.logInfoObjects("MobileHandleDevice", "onCameraState", event, detail);
    }

    public void onMicPermissionResult(final TaskHandle permissionReq) {
        String micState;

        // A denial only shows a toast and reports muted; the RTC microphone is left unchanged.
        if (!permissionReq.isGranted()) {
            ToastUtils.showToast(R.string.gaming_audio_permission_forbid);
            micState = "muted";
        } else {
            if (rtcEngine != null) {
                ((RtcClient) rtcEngine).setMicrophoneMute(false);
            }
            // Reported as unmuted even when no RTC engine exists to unmute.
            micState = "unmuted";
        }

        reportMicState(micState);
    }

    public void onCameraPermissionResult(final CameraManager cameraMgr,
                                         final DeviceParam param,
                                         final TaskHandle permissionReq) {
        if (!permissionReq.isGranted()) {
            ToastUtils.showToast(R.string.gaming_video_permission_forbid);
            reportCameraClosed();
            return;
        }

        cameraMgr.listener = this;
        boolean handled = cameraMgr.handleCameraAction(param);
        // A false return from the capturer is reported as an error event.
        if (!handled) {
            onCameraEvent("error", "");
        }
    }

    public final void reportCameraClosed() {
        onCameraEvent("close", "");
    }

    public static void requestCameraPermission(Activity owner,
                                               GamingCallback callback) {
        if (owner == null) {
            callback.resolve(true);
            return;
        }

        DialogFactory.INSTANCE
                .createSimpleDialog(owner,
                        R.string.common_permission_camera_title,
                        R.string.common_permission_camera_request_tip,
                        new CameraAllowClickListener(callback),
                        new CameraDenyClickListener(callback))
                .show();
    }

    public final void reportMicState(String state) {
        XLogFileUtil.logInfoObjects("MobileHandleDevice", "onMicState", state);
    }
}
