/*
 * A FrameLayout that acts as the input layer of a streamed game session. It passes every input
 * dispatch through to its children and reports the activity to the session's voice channel object,
 * treated as a GameInteractionHandler. Key events go to the on-screen keyboard instead whenever
 * that keyboard is visible. While attached it listens on the global event bus, where
 * ServerInputData commands of the form "N arg1 arg2" are parsed and sent to helpers held by one
 * GamingPanelController: keyboard, mic and camera, pickers, downloads, sharing and clipboard.
 * Detaching unregisters it and releases or cancels those helpers.
 */
package com.netease.android.zennorio.gaming.Input;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.download.AbstractDownloader;
import com.netease.android.zennorio.gaming.net.DeviceParam;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.gaming.ws.data.ServerInputData;
import com.netease.android.zennorio.network.SimpleHttp;

import app.ui.contract.CaptchaService;
import app.web.bridge.LocationFetcher;
import app.web.bridge.WebPageRequest;
import app.web.bridge.LoadState;
import app.web.bridge.HandleBusiness;
import app.web.bridge.MobileDeviceHandler;
import app.web.bridge.ShareDialogCallback;
import app.web.bridge.ShareContext;
import app.web.bridge.TouchResizeListener;
import app.web.bridge.GamingPanelController;
import e.a.a.a.c.upload.ImageUploader;
import app.gaming.ball.GamingLoadingController;
import app.gaming.session.BoolCallbacks;
import app.gaming.session.GamingSession;
import app.input.mapping.MobileKeyboardView;
import app.input.mapping.GameInteractionHandler;
import app.minigame.download.VideoData;
import app.misc.Placeholder;
import app.rtc.RtcClient;

import app.webrtc.camera.CameraManager;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import app.http.cache.RuntimeEnv;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import e.a.a.a.plugin.ServiceRegistry;
import common.util.text.path.KeyIndexer;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import common.util.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from XML through the two-argument constructor, and the hosting context must yield a
 * GamingSession through ToastUtils.getGamingSession.
 */
public final class MobileInputView extends FrameLayout {
    /**
     * Passed into each WebPageRequest, and its fetched flag stops the game-info request from being
     * sent again once it is set.
     */
    public final LoadState loadingState = new LoadState();
    public final GamingSession gameSession;
    public final TouchResizeListener layoutHelper;
    /**
     * Taken from the session's getVoiceChannel and may be null, so every use checks for null
     * first; each use then casts it to GameInteractionHandler, which throws ClassCastException if
     * the object is of another type.
     */
    public final BoolCallbacks touchMonitor;
    /**
     * Holds the lazily created per-command helpers (keyboard holder, device, upload, download,
     * share, business) that the ServerInputData handler fills in and onDetachedFromWindow tears
     * down.
     */
    public final GamingPanelController inputHandler;

    /**
     * The session is fetched before the other fields because the layout helper, the monitor and
     * the controller are all built from it; defStyleAttr is fixed at 0.
     */
    public MobileInputView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);
        this.gameSession = ToastUtils.getGamingSession(getContext());
        this.layoutHelper = new TouchResizeListener(this, this.gameSession);
        this.touchMonitor = this.gameSession.getVoiceChannel();
        this.inputHandler = new GamingPanelController(this, this.gameSession);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Any key input counts as user activity, so the monitor's restartAutoHide runs before the
        // event is routed.
        if (this.touchMonitor != null) {
            ((GameInteractionHandler) this.touchMonitor).restartAutoHide();
        }
        GamingPanelController inputHandler = this.inputHandler;
        if (inputHandler != null) {
            MobileKeyboardView.ViewHolder callback = inputHandler.callback;
            // The event is consumed only when a keyboard view exists and is visible; in that case
            // super is skipped, so focused children never see the same key.
            boolean handled = false;
            if (callback != null) {
                MobileKeyboardView keyboardView = callback.view;
                if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
                    callback.view.dispatchKeyEvent(keyEvent);
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent motionEvent) {
        if (this.touchMonitor != null) {
            ((GameInteractionHandler) this.touchMonitor).restartAutoHide();
        }
        return super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(final KeyEvent keyEvent) {
        if (this.touchMonitor != null) {
            ((GameInteractionHandler) this.touchMonitor).restartAutoHide();
        }
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Super runs first so that handleTouch learns whether a child consumed the touch; touches
        // call handleTouch rather than restartAutoHide.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (this.touchMonitor != null) {
            ((GameInteractionHandler) this.touchMonitor).handleTouch(motionEvent, dispatchTouchEvent);
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean dispatchTrackballEvent(final MotionEvent motionEvent) {
        if (this.touchMonitor != null) {
            ((GameInteractionHandler) this.touchMonitor).restartAutoHide();
        }
        return super.dispatchTrackballEvent(motionEvent);
    }

    /**
     * When the gateway connects, whatever the business handler currently shows is dismissed.
     */
    @Subscribe("GatewayConnected")
    public void on(final Placeholder placeholder) {
        GamingPanelController inputHandler = this.inputHandler;
        if (inputHandler != null) {
            inputHandler.businessHandler.businessHandler.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Registering here and unregistering in onDetachedFromWindow means the @Subscribe methods
        // only receive events while this view is in a window.
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
        // A null configuration is passed on first attach, because no configuration change has
        // arrived yet.
        this.layoutHelper.updateRotation(this, null);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotation is recomputed from the new configuration so the layout follows orientation
        // changes while attached.
        this.layoutHelper.updateRotation(this, configuration);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        // Teardown touches only helpers that were created; each one is checked for null except the
        // device handler, which is read directly.
        GamingPanelController inputHandler = this.inputHandler;
        if (inputHandler != null) {
            LocationFetcher qrPanel;
            if ((qrPanel = inputHandler.qrPanel) != null) {
                qrPanel.stopLocating();
            }
            MobileKeyboardView.ViewHolder callback;
            if ((callback = inputHandler.callback) != null) {
                callback.release();
            }
            ImageUploader sessionInfo;
            if ((sessionInfo = inputHandler.sessionInfo) != null) {
                sessionInfo.cancel();
            }
            HandleBusiness businessHandler;
            if ((businessHandler = inputHandler.businessHandler) != null) {
                businessHandler.businessHandler.onCancel();
            }
            ShareContext shareHandler;
            if ((shareHandler = inputHandler.shareHandler) != null) {
                Dialog loadingDialog;
                if ((loadingDialog = shareHandler.loadingDialog) != null) {
                    loadingDialog.dismiss();
                }
                // Listeners are cleared before the list is emptied, so video downloads still
                // running cannot call back into a share context whose view is gone.
                for (final VideoData videoData : shareHandler.pendingTasks) {
                    videoData.listener = null;
                }
                shareHandler.pendingTasks.clear();
            }
            MobileDeviceHandler deviceHandler = inputHandler.deviceHandler;
            // The camera capturer is reached through the RTC client bound to the device handler;
            // its listener is dropped and any pending delayed camera close is removed from the
            // preview view's queue.
            RtcClient rtcClient = (RtcClient) deviceHandler.rtcEngine;
            CameraManager videoCapturer;
            if (rtcClient == null) {
                videoCapturer = null;
            } else {
                videoCapturer = rtcClient.videoCapturer;
            }
            if (videoCapturer != null) {
                videoCapturer.listener = null;
            }
            View previewView;
            if ((previewView = deviceHandler.previewView) != null) {
                previewView.removeCallbacks(deviceHandler.closeCameraTask);
            }
        }
    }

    @Override
    public void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        final TouchResizeListener layoutHelper = this.layoutHelper;
        final int width = this.getWidth();
        final int height = this.getHeight();
        // Layout passes with a zero size are skipped; a 1080×2340 layout, for example, is
        // forwarded to the session's input mode as onResolutionChanged(1080, 2340).
        if (width > 0 && height > 0) {
            layoutHelper.owner.getInputMode().onResolutionChanged(width, height);
        }
    }

    @Subscribe("loading event")
    public void on(final GamingLoadingController.LoadingState loadingState) {
        // Game info is requested only when the loading indicator becomes hidden, never while it is
        // showing.
        if (!loadingState.visible) {
            LoadState state = this.loadingState;
            GamingSession session = this.gameSession;
            GamingPanelController handler = this.inputHandler;
            // The request needs three things: it must not have been fetched already, a runtime
            // request must exist, and that request must have a non-empty game code.
            if (!state.fetched && session.getRuntimeRequest() != null
                    && !TextUtils.isEmpty(session.getRuntimeRequest().gameCode)) {
                // The path is built from the game code, so a code "g1" formats to
                // "/api/v1/games/g1"; the result is handled through the load state, the controller
                // and this view.
                WebPageRequest request = new WebPageRequest(state,
                        RuntimeEnv.format("/api/v1/games/%s", session.getRuntimeRequest().gameCode), handler, this);
                SimpleHttp.instance.execute(request);
            }
        }
    }

    @Subscribe("ServerInputData")
    public void on(final ServerInputData serverInputData) {
        final GamingPanelController inputHandler = this.inputHandler;
        if (inputHandler != null) {
            final String cmd = serverInputData.getCmd();
            CameraManager cameraManager = null;
            KeyIndexer.logMessage("handleCmd, cmd = ", cmd, "GeneralMobileServerInputHandler");
            // Commands are dropped while the view is detached, since every handler below needs a
            // live view, context or window.
            if (cmd != null && !TextUtils.isEmpty(cmd) && ViewCompat.isAttachedToWindow(this)) {
                // A cmd of "13 x 1" splits into command 13, arg1 "x" and arg2 "1"; missing parts
                // become "", and any parts after the third are ignored.
                final String[] split = cmd.split(" ");
                int command = -1;
                // isDigitsOnly rejects negatives and signs, and a digit string too long for an int
                // still throws; either way command stays -1 and the default branch returns.
                if (split.length >= 1 && TextUtils.isDigitsOnly(split[0])) {
                    try {
                        command = Integer.parseInt(split[0]);
                    } catch (NumberFormatException ex) {
                        XLogFileUtil.logErrorObjects("unknown command", split[0], ex);
                    }
                }
                String arg1;
                if (split.length >= 2) {
                    arg1 = split[1];
                } else {
                    arg1 = "";
                }
                String arg2;
                if (split.length >= 3) {
                    arg2 = split[2];
                } else {
                    arg2 = "";
                }
                long videoSize = 0L;
                // A case that breaks (the keyboard's 1 and 2, and 8) goes on to the orientation
                // request with arg1 after the switch; the others return.
                switch (command) {
                    case 1:
                    case 2: {
                        // The keyboard holder is created on the first keyboard command and kept on
                        // the controller for later commands and for detach.
                        if (inputHandler.callback == null) {
                            inputHandler.callback = new MobileKeyboardView.ViewHolder();
                        }
                        MobileKeyboardView.ViewHolder callback = inputHandler.callback;
                        // Command 1 shows the keyboard with arg2 as its input type. Command 2 hides it.
                        if (command == 1) {
                            if (getContext() == null) {
                                XLogFileUtil.logErrorObjects("MobileLocalSoftKeyboardView", "fail to show ime method", this);
                                break;
                            }
                            MobileKeyboardView current = callback.view;
                            // A keyboard view whose parent is no longer this view belongs to an
                            // old root layout, so it is released and a new one is built on this
                            // view.
                            if (current != null && current.getParent() != this) {
                                XLogFileUtil.logWarnObjects("MobileLocalSoftKeyboardView", "root layout change, reset it",
                                        callback.view, this);
                                callback.release();
                            }
                            if (callback.view == null) {
                                callback.view = new MobileKeyboardView(this);
                            }
                            MobileKeyboardView keyboardView = callback.view;
                            // The view's own text watcher is detached around show, so text that
                            // show sets is not reported as user typing.
                            keyboardView.input.removeTextChangedListener(keyboardView);
                            keyboardView.show(arg2);
                            keyboardView.input.addTextChangedListener(keyboardView);
                            break;
                        }
                        if (command == 2) {
                            MobileKeyboardView keyboardView = callback.view;
                            if (keyboardView != null) {
                                keyboardView.hide();
                            }
                        }
                        break;
                    }
                    // Command 8 has no work of its own and only reaches the orientation request
                    // after the switch.
                    case 8:
                        break;
                    case 9: {
                        final HandleBusiness businessHandler = inputHandler.businessHandler;
                        if (businessHandler != null) {
                            XLogFileUtil.logDebugObjects("HandleBusiness", "business", arg1);
                            // The business text in arg1 is shown as a toast through the business
                            // handler, and nothing after the switch runs.
                            businessHandler.businessHandler.showToast(arg1);
                        }
                        return;
                    }
                    case 10:
                    case 11:
                    case 13:
                    case 14: {
                        // The device handler is bound lazily to this view and to an RtcClient from
                        // ViewUtils.getShortcutPrefs; if no client is found it stays unbound and
                        // the command is logged and dropped.
                        if (inputHandler.deviceHandler.previewView == null) {
                            RtcClient rtcClient = ViewUtils.getShortcutPrefs(getContext());
                            if (rtcClient != null) {
                                MobileDeviceHandler handler = inputHandler.deviceHandler;
                                handler.previewView = this;
                                handler.rtcEngine = rtcClient;
                            }
                        }
                        final MobileDeviceHandler deviceHandler = inputHandler.deviceHandler;
                        if (deviceHandler.previewView == null) {
                            XLogFileUtil.logErrorObjects("MobileHandleDevice", "not init", deviceHandler.previewView,
                                    deviceHandler.rtcEngine);
                            return;
                        }
                        // operation names the request; only the open-camera path passes param on,
                        // to the permission callback.
                        final DeviceParam param = new DeviceParam();
                        switch (command) {
                            case 10:
                                param.operation = "unmuteMic";
                                // The mic is unmuted only when micOn allows it, and then only
                                // after the RECORD_AUDIO permission flow finishes through
                                // CaptchaService.
                                if (deviceHandler.micOn) {
                                    final Activity activity = ViewUtils.getViewActivity(deviceHandler.previewView);
                                    ServiceRegistry.getService(CaptchaService.class)
                                            .requestPermission("android.permission.RECORD_AUDIO",
                                                    result -> MobileDeviceHandler.requestAudioPermission(activity, result),
                                                    result -> deviceHandler.onMicPermissionResult(result), activity);
                                    return;
                                }
                                XLogFileUtil.logInfo("MobileHandleDevice", "audio is disabled");
                                return;
                            case 11: {
                                param.operation = "muteMic";
                                // Muting needs no permission: the client is muted directly and the
                                // state is reported as "muted", even when no client is bound.
                                RtcClient client = (RtcClient) deviceHandler.rtcEngine;
                                if (client != null) {
                                    client.setMicrophoneMute(true);
                                }
                                deviceHandler.reportMicState("muted");
                                return;
                            }
                            case 13: {
                                param.operation = "openCamera";
                                // arg2 selects the camera facing when it is all digits, so "13 x
                                // 1" sets facing 1; any other value leaves facing at its default.
                                if (!TextUtils.isEmpty(arg2) && TextUtils.isDigitsOnly(arg2)) {
                                    try {
                                        param.facing = Integer.parseInt(arg2);
                                    } catch (NumberFormatException ex) {
                                        XLogFileUtil.logErrorObjects("MobileHandleDevice", command, arg2, ex);
                                    }
                                }
                                // cameraOpen records the request even when video is disabled, and
                                // camera 14 resets it.
                                deviceHandler.cameraOpen = true;
                                if (deviceHandler.cameraOn) {
                                    XLogFileUtil.logWarnObjects("MobileHandleDevice", "handleOpenCamera", param.operation,
                                            deviceHandler.rtcEngine, deviceHandler.previewView);
                                    RtcClient client = (RtcClient) deviceHandler.rtcEngine;
                                    if (client != null) {
                                        cameraManager = client.videoCapturer;
                                    }
                                    if (cameraManager == null) {
                                        // With no capturer there is nothing to open, so a closed
                                        // state is reported instead of asking for permission.
                                        deviceHandler.reportCameraClosed();
                                    } else {
                                        final Activity activity = ViewUtils.getViewActivity(deviceHandler.previewView);
                                        final CameraManager camera = cameraManager;
                                        ServiceRegistry.getService(CaptchaService.class)
                                                .requestPermission("android.permission.CAMERA",
                                                        result -> MobileDeviceHandler.requestCameraPermission(activity, result),
                                                        result -> deviceHandler.onCameraPermissionResult(camera, param, result),
                                                        activity);
                                    }
                                } else {
                                    XLogFileUtil.logInfo("MobileHandleDevice", "video is disabled");
                                }
                                // Any delayed close still pending from an earlier command 14 is
                                // cancelled, so an open within 5 seconds of a close keeps the
                                // camera running.
                                View previewView = deviceHandler.previewView;
                                if (previewView != null) {
                                    previewView.removeCallbacks(deviceHandler.closeCameraTask);
                                }
                                return;
                            }
                            case 14: {
                                param.operation = "closeCamera";
                                // Closing is deferred by 5000 ms through closeCameraTask; the
                                // earlier pending close is removed first, so only one is ever
                                // queued.
                                deviceHandler.cameraOpen = false;
                                View previewView = deviceHandler.previewView;
                                if (previewView != null) {
                                    previewView.removeCallbacks(deviceHandler.closeCameraTask);
                                }
                                View delayedView = deviceHandler.previewView;
                                if (delayedView != null) {
                                    delayedView.postDelayed(deviceHandler.closeCameraTask, 5000L);
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    case 12: {
                        // arg1 is treated as a URL and opened from this view's context.
                        ViewUtils.openUrl(this.getContext(), arg1);
                        return;
                    }
                    case 16:
                        XLogFileUtil.logDebugObjects("GeneralMobileServerInputHandler", "handleUploadImage", Boolean.FALSE);
                        // The upload handler and the result listener are wired once; after that
                        // each command only reopens the picker.
                        if (inputHandler.uploadHandler == null) {
                            inputHandler.sessionInfo.eventListener = result -> inputHandler.onUploadResult(this, result);
                            inputHandler.uploadHandler = new UploadHandler(this, inputHandler.sessionInfo, 20);
                        }
                        inputHandler.sessionInfo.openPicker(false);
                        return;
                    case 17: {
                        XLogFileUtil.logDebug("GeneralMobileServerInputHandler", "handleDownloadImage: " + arg1);
                        // A download link that contains "limit_reached" means the screenshot rate
                        // was exceeded: a toast is shown and a report is sent instead of
                        // downloading.
                        if (arg1.contains("limit_reached")) {
                            ToastUtils.showToast(R.string.gaming_screen_shot_frequency_msg);
                            ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("screenshot_frequency", null);
                            return;
                        }
                        RuntimeRequest runtimeRequest = ToastUtils.getGamingSession(getContext()).getRuntimeRequest();
                        // The current game code is passed with the picture, or "" when the session
                        // has no runtime request.
                        inputHandler.downloadInfo.downloadPic(this.getContext(), arg1,
                                (runtimeRequest != null) ? runtimeRequest.gameCode : "");
                        return;
                    }
                    case 19: {
                        if (arg2 != null) {
                            if ((Object) arg2 instanceof Long || (Object) arg2 instanceof Number) {
                                videoSize = ((Number) (Object) arg2).longValue();
                            } else {
                                // arg2 carries the video size; a value that does not parse is
                                // logged, and the size stays 0.
                                try {
                                    videoSize = Long.parseLong(arg2.toString());
                                } catch (Exception ex) {
                                    XLogFileUtil.logErrorStack("parseLong", ex);
                                }
                            }
                        }
                        XLogFileUtil.logInfo("GeneralMobileServerInputHandler", "handleDownloadLiteVideo: " + arg1);
                        ToastUtils.getGamingSession(this.getContext()).getRuntimeRequest();
                        // The video at arg1 is downloaded with its parsed size and both boolean
                        // flags set to true, unlike the share path, which sets both to false.
                        inputHandler.downloadInfo.downloadLiteVideo(this.getContext(), new VideoData(arg1, videoSize, true, true));
                        return;
                    }
                    case 20: {
                        // The share context is created once and reuses the controller's business
                        // handler and downloader.
                        if (inputHandler.shareHandler == null) {
                            inputHandler.shareHandler = new ShareContext(this.getContext(), inputHandler.businessHandler,
                                    inputHandler.downloadInfo);
                        }
                        final ShareContext shareHandler = inputHandler.shareHandler;
                        // arg2 holds Base64 (DEFAULT flags) of a UTF-8 JSON object; an empty or
                        // missing payload, a bad Base64 string or an empty decoded result ends the
                        // command silently or with a log entry.
                        if (arg2 == null || arg2.length() == 0) {
                            return;
                        }
                        String decoded;
                        try {
                            byte[] bytes = Base64.decode(arg2, 0);
                            Charset charset = StandardCharsets.UTF_8;
                            decoded = new String(bytes, charset);
                        } catch (Exception ex) {
                            XLogFileUtil.logErrorStackObjects("HandleNGShareCompat", ex, arg2);
                            decoded = null;
                        }
                        if (decoded == null || decoded.length() == 0) {
                            return;
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(decoded);
                        } catch (JSONException ex) {
                            XLogFileUtil.logErrorStackObjects("HandleNGShareCompat", ex, decoded);
                            json = null;
                        }
                        if (json != null) {
                            // The type is compared without regard to case; a video share downloads
                            // first only when videoUrl starts with "http" and videoSize is above
                            // 0.
                            if (StringsKt.equals("TYPE_VIDEO", ViewUtils.optStringWithFlags(json, "type", null, 2), true)) {
                                String videoUrl = ViewUtils.optStringWithFlags(json, "videoUrl", null, 2);
                                if (videoUrl == null || videoUrl.length() == 0) {
                                    XLogFileUtil.logError("HandleNGShareCompat", "video is empty");
                                    return;
                                }
                                long size = json.optLong("videoSize");
                                // A size of 0 is logged but does not stop the share: it falls
                                // through and the JSON is sent straight to sendShareResult without
                                // a download.
                                if (size <= 0L) {
                                    XLogFileUtil.logError("HandleNGShareCompat", "invalid video size: " + size);
                                }
                                if (StringsKt.startsWith(videoUrl, "http", false) && size > 0L) {
                                    AbstractDownloader downloader = shareHandler.downloader;
                                    Context context = shareHandler.context;
                                    VideoData videoData = new VideoData(videoUrl, size, false, false);
                                    // The task is tracked in pendingTasks so that detaching can
                                    // clear its listener; the listener keeps the JSON so it can
                                    // finish the share after the download.
                                    shareHandler.pendingTasks.add(videoData);
                                    videoData.listener = new ShareDialogCallback(videoData, shareHandler, json);
                                    downloader.downloadLiteVideo(context, videoData);
                                    return;
                                }
                            }
                            shareHandler.sendShareResult(json);
                        }
                        return;
                    }
                    case 21:
                        // An empty arg1 copies nothing; otherwise it becomes the plain-text
                        // primary clip with an empty label, and any failure is logged.
                        if (!TextUtils.isEmpty(arg1)) {
                            try {
                                ((ClipboardManager) CGApp.getApplication().getSystemService("clipboard"))
                                        .setPrimaryClip(ClipData.newPlainText("", arg1));
                                return;
                            } catch (Exception ex) {
                                XLogFileUtil.logErrorStack("GeneralMobileServerInputHandler", ex);
                                return;
                            }
                        }
                        return;
                    default:
                        return;
                }
                // Only commands 1, 2 and 8 reach this point, so a keyboard command with no arg1
                // requests orientation with "".
                ViewUtils.setOrientation(this, arg1);
            }
        }
    }
}
