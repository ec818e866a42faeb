/*
 * Opens and closes a device camera on request and feeds its frames into a video source made from
 * the factory at construction. For "openCamera", handleCameraAction checks camera permission and
 * picks a resolution from the hardware H.264 encoders when none is given. It then chooses a camera
 * by facing, replaces any earlier capturer and surface helper, and starts capture. "closeCamera"
 * only stops capture. While the started flag is set, another open only switches camera when the
 * facing changes. Camera callbacks are logged and passed to the listener as "open", "close" or
 * "error" events, and dispose releases everything.
 */
package app.webrtc.camera;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.netease.android.zennorio.gaming.net.DeviceParam;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.xlog.XLogFileUtil;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoder;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoSource;

public final class CameraManager implements
        CameraVideoCapturer.CameraEventsHandler {
    public final Activity activity;
    public final EglBase eglBase;
    public final VideoSource videoSource;
    public final PeerConnectionFactory factory;

    public SurfaceTextureHelper surfaceHelper;
    public CameraVideoCapturer capturer;
    /**
     * Set by a first open and cleared by stopCapture; while true, an open call does not build a
     * new capturer.
     */
    public boolean started = false;
    /**
     * Holds the same object the caller passed in, so filling in its width and height below also
     * changes the caller's parameter.
     */
    public DeviceParam deviceParam;

    public interface CameraEventListener {
        void onCameraEvent(String op, String param);
    }
    /**
     * Receives camera events; dispose sets it to null, so no events are sent after that.
     */
    public CameraEventListener listener = null;

    public CameraManager(Activity activity, EglBase eglBase, final PeerConnectionFactory factory) {
        this.factory = factory;

        this.activity = activity;
        this.eglBase = eglBase;
        // The source lasts as long as the manager: each capturer started by handleCameraAction
        // writes into it, and only dispose releases it.
        this.videoSource = factory.createVideoSource(false, true);
    }

    public void dispose() {
        // Capture is stopped before the capturer is disposed, and the surface helper is disposed
        // on its own handler thread; invokeAtFrontUninterruptibly blocks until that finishes.
        stopCapture();
        listener = null;
        if (null != capturer) {
            capturer.dispose();
            capturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
        }
        if (surfaceHelper != null) {
            final SurfaceTextureHelper helper = surfaceHelper;
            Logging.d("SurfaceTextureHelper", "dispose()");
            ThreadUtils.invokeAtFrontUninterruptibly(helper.getHandler(), () -> helper.dispose());
            surfaceHelper = null;
        }
    }

    /**
     * Returns false for a null or empty operation, an unknown operation, or missing camera
     * permission. It returns true otherwise, even when an open did nothing because the video
     * source or activity was null.
     */
    public boolean handleCameraAction(DeviceParam newParam) {
        if (newParam == null || TextUtils.isEmpty(newParam.operation)) {
            return false;
        }

        switch (newParam.operation) {
            case "openCamera":
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                CaptchaService funcService = ServiceRegistry.getService(CaptchaService.class);
                if (!funcService.hasPermission(Manifest.permission.CAMERA)) {
                    return false;
                }
                if (null == videoSource || activity == null) {
                    break;
                }

                HardwareVideoEncoder.G = true;
                HardwareVideoEncoder.H = true;

                // A repeat open only reacts to a change of facing: it stores the new parameter and
                // asks the running capturer to switch. Changes to size or fps are ignored until
                // capture is stopped.
                if (started) {
                    if (this.deviceParam != null && this.deviceParam.facing != newParam.facing) {
                        this.deviceParam = newParam;
                        if (this.capturer != null) {
                            this.capturer.switchCamera(new CameraSwitchLogger());
                        }
                    }
                    break;
                }

                started = true;
                this.deviceParam = newParam;
                // A height of 0 asks for automatic sizing, starting from 640×360. The search stops
                // at the first hardware AVC encoder type that supports one of three sizes at 30
                // fps, tried largest first. For example, an encoder that fails 1280×736 but passes
                // 840×360 gives 840×360. If no encoder matches, 640×360 is kept.
                if (newParam.height == 0) {
                    Point displaySize = new Point(640, 360);
                    // 检查设备能力，设置最大分辨率
                    codecLoop:
                    for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
                        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                        if (!info.isEncoder()) { //查找编码器
                            continue;
                        }
                        // Encoders whose names start with these prefixes are skipped, so only the
                        // remaining hardware encoders decide the size.
                        if (info.getName().startsWith("OMX.google")
                                || info.getName().startsWith("c2.android")) { //去除软编
                            continue;
                        }
                        for (String mimeType : info.getSupportedTypes()) {
                            if (TextUtils.isEmpty(mimeType)) {
                                continue;
                            }
                            if (!mimeType.contains("avc")) { //只支持H264硬编
                                continue;
                            }

                            MediaCodecInfo.CodecCapabilities capabilities
                                    = info.getCapabilitiesForType(mimeType);

                            // The probe checks 1280×736, but the size chosen is 1280×720.
                            if (capabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 736, 30)) {
                                displaySize = new Point(1280, 720);
                                break codecLoop;
                            } else if (capabilities.getVideoCapabilities().areSizeAndRateSupported(840, 360, 30)) {
                                displaySize = new Point(840, 360);
                                break codecLoop;
                            } else if (capabilities.getVideoCapabilities().areSizeAndRateSupported(640, 360, 30)) {
                                displaySize = new Point(640, 360);
                                break codecLoop;
                            }
                        }
                    }
                    this.deviceParam.width = displaySize.x;
                    this.deviceParam.height = displaySize.y;
                }

                CameraEnumerator enumerator;
                // Camera2 is used where the device supports it; otherwise Camera1 is used,
                // capturing to a texture.
                if (Camera2Enumerator.isSupported(activity)) {
                    enumerator = new Camera2Enumerator(activity);
                } else {
                    enumerator = new Camera1Enumerator(true);
                }
                // Only facing 1 means the front camera; any other value looks for a back camera.
                boolean frontFacing = 1 == newParam.facing;
                final String[] deviceNames = enumerator.getDeviceNames();
                // First, try to find a camera facing the requested way
                CameraVideoCapturer videoCapturer = null;
                if (frontFacing) {
                    for (final String deviceName : deviceNames) {
                        if (enumerator.isFrontFacing(deviceName)) {
                            videoCapturer = enumerator.createCapturer(deviceName, this);

                            if (videoCapturer != null) {
                                break;
                            }
                        }
                    }
                } else {
                    // Look for a back facing camera
                    for (final String deviceName : deviceNames) {
                        if (enumerator.isBackFacing(deviceName)) {
                            videoCapturer = enumerator.createCapturer(deviceName, this);

                            if (videoCapturer != null) {
                                break;
                            }
                        }
                    }
                }
                // If no camera facing the requested way gives a capturer, the first camera of any
                // facing that does is used.
                if (videoCapturer == null) {
                    for (final String deviceName : deviceNames) {
                        videoCapturer = enumerator.createCapturer(deviceName, this);

                        if (videoCapturer != null) {
                            break;
                        }
                    }
                }

                // closeCamera only stops the old capturer, so it and its helper are released here
                // before the new ones take their place.
                if (capturer != null) {
                    capturer.dispose();
                }
                if (surfaceHelper != null) {
                    final SurfaceTextureHelper oldHelper = surfaceHelper;
                    ThreadUtils.invokeAtFrontUninterruptibly(oldHelper.getHandler(), () -> oldHelper.dispose());
                    surfaceHelper = null;
                }
                capturer =  videoCapturer;
                // If no camera could be opened, capturer stays null while started stays true.
                // Later opens then take the switch branch and do nothing.
                if (capturer != null) {
                    surfaceHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
                    capturer.initialize(surfaceHelper, activity, videoSource.getCapturerObserver());
                    // An fps of 0 or less becomes 30; for example, fps 15 is used as is, and fps 0
                    // starts at 30.
                    capturer.startCapture(newParam.width, newParam.height,
                            newParam.fps <= 0 ? 30 : newParam.fps);
                }
                break;
            case "closeCamera":
                // The capturer and surface helper stay allocated; the next open replaces them and
                // dispose releases them.
                stopCapture();
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Camera callbacks map to listener events: first frame gives "open", closed gives "close", and
     * freeze, error and disconnect give "error". Opening is only logged.
     */
    @Override
    public void onCameraClosed() {
        XLogFileUtil.logInfo("CameraDevice", "onCameraClosed");
        if (listener != null) {
            listener.onCameraEvent("close", "");
        }
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
        XLogFileUtil.logInfoObjects("CameraDevice", "onCameraFreezed", errorDescription);
        if (listener != null) {
            listener.onCameraEvent("error", errorDescription);
        }
    }

    @Override
    public void onCameraError(String errorDescription) {
        XLogFileUtil.logInfoObjects("CameraDevice", "onCameraError", errorDescription);
        if (listener != null) {
            listener.onCameraEvent("error", errorDescription);
        }
    }

    @Override
    public void onCameraOpening(String cameraName) {
        XLogFileUtil.logInfoObjects("CameraDevice", "onCameraOpening", cameraName);
    }

    @Override
    public void onCameraDisconnected() {
        XLogFileUtil.logInfo("CameraDevice", "onCameraDisconnected");
        if (listener != null) {
            listener.onCameraEvent("error", "CameraDisconnected");
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        XLogFileUtil.logInfo("CameraDevice", "onFirstFrameAvailable");
        if (listener != null) {
            listener.onCameraEvent("open", "");
        }
    }

    /**
     * The flag is cleared before stopping, so the next open starts a fresh capture even if
     * stopping throws. The capturer's stopCapture declares InterruptedException, which is printed
     * and swallowed here.
     */
    public void stopCapture() {
        started = false;
        try {
            if (capturer != null) {
                capturer.stopCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only logs the switch result; deviceParam has already been updated before the switch, whether
     * or not it succeeds.
     */
    public static final class CameraSwitchLogger implements CameraVideoCapturer.CameraSwitchHandler {
        @Override
        public void onCameraSwitchError(String s) {
            XLogFileUtil.logInfoObjects("CameraDevice", "onCameraSwitchError", s);
        }

        @Override
        public void onCameraSwitchDone(boolean frontFacing) {
            XLogFileUtil.logInfoObjects("CameraDevice", "onCameraSwitchDone", frontFacing);
        }
    }
}
