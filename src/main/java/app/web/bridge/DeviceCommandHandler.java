/*
 * Carries out mic and camera commands that arrive as JSON from the page, and reports the resulting
 * states back as onMessage bridge calls posted to the main thread. handleDeviceCommand parses each
 * command, keeps it in lastParam for its notify flag, and dispatches by operation; opening the
 * camera or unmuting the mic first goes through a permission request with an explaining dialog.
 * Closing the camera is delayed 5 seconds through closeCameraTask, and an openCamera inside that
 * window cancels it, while cameraCloseScheduled turns a task that still fires into a no-op.
 */
package app.web.bridge;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.DeviceParam;
import com.netease.android.cloudgame.web.NWebView;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.ui.contract.KeyInfo;
import app.ui.dialog.DialogFactory;
import app.rtc.RtcListeners;
import app.rtc.RtcClient;
import app.webrtc.camera.CameraManager;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

/**
 * Handles camera/microphone bridge commands (e.g., openCamera/closeCamera).
 */
public final class DeviceCommandHandler implements CameraManager.CameraEventListener {
    public final NWebView webView;
    public final RtcEventRelay deviceHost;
    public DeviceParam lastParam;
    /**
     * Set to true by openCamera and to false by closeCamera; closeCameraIfOpen does nothing while
     * it is true.
     */
    public volatile boolean cameraCloseScheduled = false;
    public final Runnable closeCameraTask = new Runnable() {
        @Override
        public void run() {
            closeCameraIfOpen();
        }
    };

    /**
     * Camera events, whether from CameraManager or from this class, are posted to the main thread
     * and sent as onMessage('cg_camera_state', event). The data argument is not forwarded.
     */
    @Override
    public void onCameraEvent(String event, String data) {
        BridgeWebView webView = this.webView.get().webView;

        Handler mainHandler = webView.mainHandler;
        mainHandler.post(
                () -> webView.callBridgeWithTwo("onMessage", "cg_camera_state", event)
        );
    }

    public DeviceCommandHandler(NWebView nwv, RtcEventRelay deviceHost) {
        this.webView = nwv;
        this.deviceHost = deviceHost;
    }

    /**
     * Empty input, unparsable JSON (which is logged) and a missing operation are ignored. Unknown
     * operations are stored in lastParam but do nothing. Example:
     * {"operation":"muteMic","notify":1} mutes the engine, reports muted and shows a toast.
     */
    public void handleDeviceCommand(String json) {
        if (TextUtils.isEmpty(json)) return;

        DeviceParam param = null;
        try {
            param = new Gson().fromJson(json, DeviceParam.class);
        } catch (Exception e) {
            XLogFileUtil.logErrorObjects("handleDevice", e, json);
        }
        if (param == null || TextUtils.isEmpty(param.operation)) return;

        lastParam = param;

        switch (param.operation) {
            case "unmuteMic":
                handleUnmuteMic();
                break;
            case "muteMic":
                handleMuteMic();
                break;
            case "openCamera":
                handleOpenCamera(param);
                break;
            case "closeCamera":
                handleCloseCamera();
                break;
            default:
                break;
        }
    }

    /**
     * With no controller, the page is only told that the camera closed. Otherwise the camera
     * permission is requested; when there is no host Activity, the dialog is skipped and the
     * request resolves directly. Either way, a close still waiting from an earlier closeCamera is
     * cancelled at the end.
     */
    private void handleOpenCamera(DeviceParam param) {
        cameraCloseScheduled = true;
        CameraManager controller = deviceHost != null ? deviceHost.getController() : null;
        if (controller == null) {
            closeCamera();
        } else {
            final Activity host = ViewUtils.getActivity(webView.getContext());
            ServiceRegistry.getService(CaptchaService.class).requestPermission(
                    Manifest.permission.CAMERA,
                    (cb) -> {
                        if (host == null) {
                            cb.resolve(true);
                            return;
                        }
                        DialogFactory.INSTANCE.createSimpleDialog(
                                host,
                                R.string.common_permission_camera_title,
                                R.string.common_permission_camera_request_tip,
                                new CameraAllowClickListener(cb),
                                new CameraDenyClickListener(cb)
                        ).show();
                    },
                    (result) -> onCameraPermissionResult(controller, param, result),
                    host
            );
        }
        webView.removeCallbacks(closeCameraTask);
    }

    /**
     * If denied, shows a toast and reports close. If granted, this handler becomes the
     * controller's listener before the action runs, so the camera's events reach the page; a false
     * return from handleCameraAction is reported as an error event.
     */
    public void onCameraPermissionResult(CameraManager controller, DeviceParam param, KeyInfo result) {
        // onRequestResult
        if (!result.isGranted()) {
            ToastUtils.showToast(R.string.gaming_video_permission_forbid);
            closeCamera();
            return;
        }
        controller.listener = DeviceCommandHandler.this;
        boolean rs = controller.handleCameraAction(param);
        if (!rs) {
            onCameraEvent("error", "");
        }
    }

    /**
     * Replaces any pending close with a fresh 5000 ms delay, so repeated closeCamera commands
     * restart the timer. Example: a close at 0 s and another at 3 s close the camera at 8 s,
     * unless an openCamera arrives first.
     */
    private void handleCloseCamera() {
        cameraCloseScheduled = false;
        webView.removeCallbacks(closeCameraTask);
        webView.postDelayed(closeCameraTask, 5000L);
    }

    /**
     * Runs from closeCameraTask. It sends a built closeCamera DeviceParam to the controller, or,
     * when there is no controller, only reports close to the page.
     */
    public final void closeCameraIfOpen() {
        if (cameraCloseScheduled) return;
        CameraManager controller = deviceHost != null ? deviceHost.getController() : null;
        if (controller != null) {
            DeviceParam close = new DeviceParam();
            close.operation = "closeCamera";
            controller.listener = this;
            controller.handleCameraAction(close);
        } else {
            closeCamera();
        }
    }

    /**
     * Only reports the closed state to the page; no camera is touched here.
     */
    public final void closeCamera() {
        onCameraEvent("close", "");
    }

    /**
     * Mutes the engine when one exists, with no permission check, and reports muted in every case.
     * The toast appears only when the last command had notify equal to 1.
     */
    private void handleMuteMic() {
        RtcListeners engine = deviceHost != null ? deviceHost.rtcEngine : null;
        if (engine != null) {
            ((RtcClient) engine).setMicrophoneMute(true);
        }
        sendMicState("muted");
        DeviceParam p = lastParam;
        if (p != null && p.notify == 1) {
            ToastUtils.showToast(R.string.gaming_audio_mute_mic);
        }
    }

    /**
     * Unmuting needs the record-audio permission. As with the camera, a missing host Activity
     * skips the dialog.
     */
    private void handleUnmuteMic() {
        final Activity host = ViewUtils.getActivity(webView.getContext());
        ServiceRegistry.getService(CaptchaService.class).requestPermission(
                Manifest.permission.RECORD_AUDIO,
                (cb) -> {
                    if (host == null) {
                        cb.resolve(true);
                        return;
                    }
                    DialogFactory.INSTANCE.createSimpleDialog(
                            host,
                            R.string.common_permission_audio_title,
                            R.string.common_permission_audio_request_tip,
                            new AudioAllowClickListener(cb),
                            new SkipClickListener(cb)
                    ).show();
                },
                this::onAudioPermissionResult,
                host
        );
    }

    /**
     * A denial keeps the page at muted. A grant unmutes the engine if one exists, reports unmuted,
     * and shows a toast when notify is 1.
     */
    public void onAudioPermissionResult(KeyInfo result) {
        // onRequestResult
        if (!result.isGranted()) {
            ToastUtils.showToast(R.string.gaming_audio_permission_forbid);
            sendMicState("muted");
            return;
        }
        RtcListeners engine = deviceHost != null ? deviceHost.rtcEngine : null;
        if (engine != null) {
            ((RtcClient) engine).setMicrophoneMute(false);
        }
        sendMicState("unmuted");
        DeviceParam p = lastParam;
        if (p != null && p.notify == 1) {
            ToastUtils.showToast(R.string.gaming_audio_unmute_mic);
        }
    }

    /**
     * Always posts to the main handler before calling into the WebView, whichever thread calls it.
     */
    public final void sendMicState(String state) {
        BridgeWebView webView = this.webView.get().webView;
        Handler mainHandler = webView.mainHandler;
        mainHandler.post(() -> webView.callBridgeWithTwo("onMessage", "cg_mic_state", state));
    }
}
