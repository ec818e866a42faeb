/*
 * Runs one mobile streaming game session. start checks the request, creates the WebSocket manager
 * and idle handler if needed, and settles a screen size; updateResolution turns a screen size into
 * the stream size and starts the socket. When the socket opens, the auth request goes out; a
 * result starts RTC stats reporting and sends device info. Pushed offers go to the RTC client, and
 * its answers return over the socket. ICE state changes and the stop and resume calls drive a
 * loading overlay, a delayed reconnect check and a delayed teardown, all queued on one main-looper
 * handler that release clears.
 */
package app.gaming.session;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.idle.UserIdleHandler;
import com.netease.android.cloudgame.gaming.ws.data.AnswerData;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;
import com.netease.android.cloudgame.gaming.ws.data.InputData;
import com.netease.android.cloudgame.gaming.ws.data.OfferData;
import com.netease.android.cloudgame.gaming.ws.data.QualityData;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.cloudgame.gaming.ws.data.ServerInputData;
import com.netease.android.zennorio.network.SimpleHttp;

import app.config.CustomizeSettingsConfig;
import app.config.SettingsStore;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.minigame.download.Marker;
import app.minigame.download.MediaDownloader;
import app.misc.Placeholder;
import app.input.mapping.GameInteractionHandler;
import app.gaming.keymapping.KeyMappingController;
import app.gaming.ball.GamingLoadingController;
import app.gaming.ball.QuitDialogController;
import app.gaming.ball.ReconnectOverlay;
import app.gaming.menu.MobileMenuHandler;
import e.a.a.a.c.upload.ImageUploader;
import e.a.a.a.c.upload.Uploader;
import app.websocket.WebSocketManager;
import app.http.cache.RuntimeEnv;
import app.rtc.RtcClient;
import app.rtc.RtcListeners;
import app.webrtc.camera.ViewUtils;
import app.utils.DeviceInfo2;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GamingRuntime implements GamingSession, RtcListeners.StateListener, WebSocketManager.ConnectionListener {
    /**
     * Created by start when absent and set to null by release, so its users check for null before
     * each call.
     */
    public WebSocketManager socketClient;
    /**
     * Set by start and by releaseControl; still null before either, which restart and onOpen
     * check.
     */
    public RuntimeRequest runtimeRequest;
    /**
     * Supplied by attachController; release calls release on it but keeps the reference.
     */
    public RtcClient rtcSession;
    public UserIdleHandler idleHandler;
    public GameInteractionHandler voiceSession;
    public final RtcReporter rtcReporter = new RtcReporter();
    public final DeviceHub netStats = new DeviceHub();
    public final CommonSettingsManager stateRecord = new CommonSettingsManager();
    /**
     * Main-looper handler that carries the deferred steps here (bus posts, teardown, reconnect,
     * delayed input); release drops all of them at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ImageUploader bridgeState = new ImageUploader();
    public final MediaDownloader channelInfo = new MediaDownloader();
    /**
     * Stops the socket and disconnects RTC. scheduleHeartbeat queues it after a delay and resume
     * cancels it, so it fires only when resume does not arrive within that delay.
     */
    public final Runnable keepAliveTask = () -> {
        if (socketClient != null) {
            socketClient.stop();
        }
        if (rtcSession != null) {
            rtcSession.disconnect();
        }
    };
    public final TouchConfig.DefaultResolutionHandler sizeHolder = new TouchConfig.DefaultResolutionHandler();
    /**
     * Shows the loading state, pauses stats reporting and has the socket check its link.
     * onStateChanged queues it 2000 ms after an ICE DISCONNECTED and cancels it on any later ICE
     * state; onStop cancels it too.
     */
    public final Runnable reconnectTask = () -> {
        notifyState(true);
        rtcReporter.stop();
        if (socketClient != null) {
            socketClient.checkAlive(true);
        }
    };

    /**
     * Stores the client and makes this runtime its event callback. If updateResolution already
     * derived a design size, it is pushed now as "width:height", e.g. "1600:720"; updateResolution
     * pushes it itself when a client is already set, so either order works.
     */
    @Override
    public final void attachController(RtcClient rtcClient) {
        rtcSession = rtcClient;
        rtcClient.eventCallback = this;
        Point resolution = sizeHolder.getResolutionState().designSize;
        if (resolution != null) {
            rtcSession.setRemoteSdp(String.format("%s:%s", resolution.x, resolution.y));
        }
        CustomizeSettingsConfig.INSTANCE.syncFromServer();
    }

    @Override
    public void reset() {
    }

    @Override
    public WebSocketManager getSocket() {
        return socketClient;
    }

    @Override
    public final void setMouseDrawEnabled(boolean enabled) {
    }

    @Override
    public void setFrameRate(int value) {
    }

    /**
     * Quits the socket, asks the server to release control and marks the idle handler as not
     * resumed. runnable runs only through releaseControl, so it runs only when a request has been
     * set.
     */
    @Override
    public final void restart(Runnable runnable) {
        if (socketClient != null) {
            socketClient.quit();
        }
        if (runtimeRequest != null) {
            releaseControl(runtimeRequest, runnable);
        }
        if (idleHandler != null) {
            idleHandler.setResumed(false);
            idleHandler.updateIdleState();
        }
    }

    /**
     * The socket is destroyed and nulled so later sends become no-ops. All queued main-handler
     * callbacks are dropped, and the idle and voice handlers leave the global bus. rtcSession and
     * voiceSession keep their references.
     */
    @Override
    public final void release() {
        if (socketClient != null) {
            socketClient.destroy();
            socketClient = null;
        }
        if (rtcSession != null) {
            rtcSession.release();
        }
        mainHandler.removeCallbacksAndMessages(null);
        rtcReporter.stop();
        if (idleHandler != null) {
            idleHandler.cancelIdleTimer();
            ((DefaultEventBus) EventBuses.globalBus).unregister(idleHandler);
        }
        if (voiceSession != null) {
            ((DefaultEventBus) EventBuses.globalBus).unregister(voiceSession);
            voiceSession.scheduledAt = 0;
            voiceSession.handler.removeCallbacks(voiceSession.hideTask);
        }
    }

    /**
     * Posts the loading flag to the bus on the main looper. Clearing it (false) also notifies
     * ReconnectOverlay and restarts stats reporting with the request and RTC client read when the
     * post runs.
     */
    public final void notifyState(final boolean loading) {
        mainHandler.post(() -> {
            ((DefaultEventBus) EventBuses.globalBus).post(new GamingLoadingController.LoadingState(loading));
            if (!loading) {
                ReconnectOverlay.notifyInputLost();
            }
            if (!loading) {
                rtcReporter.start(runtimeRequest, rtcSession);
            }
        });
    }

    /**
     * Marks the socket as reconnecting and queues keepAliveTask again. Removing it first keeps
     * only one pending, so the last delay wins: calls with 5000 and then 3000 leave a single
     * teardown 3000 ms after the second call.
     */
    @Override
    public final void scheduleHeartbeat(int delayMillis) {
        if (socketClient != null) {
            socketClient.reconnecting = true;
        }
        mainHandler.removeCallbacks(keepAliveTask);
        mainHandler.postDelayed(keepAliveTask, delayMillis);
    }

    @Override
    public final DeviceHub getInputController() {
        return netStats;
    }

    @Override
    public Uploader getMetrics() {
        return bridgeState;
    }

    /**
     * With no socket the quality request is dropped, and dataCallback is never called.
     */
    @Override
    public final void sendQualityData(String quality, WebSocketManager.DataCallback dataCallback) {
        if (socketClient == null) {
            return;
        }
        socketClient.sendRequest(new QualityData(quality), true, dataCallback);
    }

    @Override
    public Marker<String> getLogs() {
        return channelInfo;
    }

    @Override
    public void onResume() {
    }

    /**
     * Reverses scheduleHeartbeat: it clears reconnecting, cancels the pending teardown and runs
     * checkAlive(false).
     */
    @Override
    public final void resume() {
        if (socketClient != null) {
            socketClient.reconnecting = false;
        }
        mainHandler.removeCallbacks(keepAliveTask);
        if (socketClient != null) {
            socketClient.checkAlive(false);
        }
    }

    /**
     * Returns false for a null or not-ready request and changes nothing. A request switched from
     * another client reuses its stored lastWidth and height at once; any other request waits for
     * sizeHolder to report a size. The idle handler is resumed in free mode before its timeouts
     * are loaded.
     */
    @Override
    public final boolean start(RuntimeRequest request) {
        if (request == null || !request.isReady()) {
            return false;
        }
        runtimeRequest = request;
        if (socketClient == null) {
            socketClient = new WebSocketManager();
        }
        GameRuntimeResizeListener resizeListener = new GameRuntimeResizeListener(this, request);
        if (request.isSwitchFromOtherClient()) {
            resizeListener.onResolution(request.lastWidth, request.height);
        } else {
            sizeHolder.waitForResolution(resizeListener);
        }
        if (idleHandler == null) {
            idleHandler = new UserIdleHandler();
        }
        UserIdleHandler userIdleHandler = idleHandler;
        String gameCode = runtimeRequest.gameCode;
        userIdleHandler.setResumed(true);
        userIdleHandler.setFreeMode(true);
        userIdleHandler.updateIdleState();
        // The fallback values apply when the settings store has no entry for this game code.
        userIdleHandler.idleTimeout = SettingsStore.instance.getLong("customize_non_op_time", gameCode, 1500000L);
        userIdleHandler.tipDuration = SettingsStore.instance.getLong("customize_non_op_notice_time", gameCode, 240000L);
        XLogFileUtil.logInfo("UserIdleHandler", "idleTipTime: " + userIdleHandler.idleTimeout + ", afterTipQuitTime: " + userIdleHandler.tipDuration);
        HashMap hashMap = new HashMap();
        String quality = request.quality;
        if (quality != null) {
            hashMap.put("quality", quality);
        }
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_run", hashMap);
        return true;
    }

    @Override
    public void onStop() {
        // Cancels any reconnect queued by an ICE DISCONNECTED, because the steps below do the same
        // work at once and also set running on the socket.
        mainHandler.removeCallbacks(reconnectTask);
        notifyState(true);
        rtcReporter.stop();
        if (socketClient != null) {
            socketClient.running = true;
            socketClient.checkAlive(true);
        }
    }

    /**
     * Posts a Placeholder event, then sends the mobile auth built from the request; nothing is
     * sent when no request is set. An ErrorData reply goes to the bus, and a ResultData reply sets
     * up stats reporting on the main looper.
     */
    @Override
    public final void onOpen(WebSocketManager webSocketManager) {
        mainHandler.post(() -> {
            ((DefaultEventBus) EventBuses.globalBus).post(new Placeholder());
        });
        if (runtimeRequest != null) {
            webSocketManager.sendRequest(runtimeRequest.getMobileAuth(), false, data -> {
                if (data instanceof ErrorData) {
                    mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(data));
                }
                if (data instanceof ResultData) {
                    mainHandler.post(() -> {
                        ToastUtils.register(this);
                        rtcReporter.setFpsWaiter(new StopRunnable(this));
                        // The waiter gets the stream size and codec. The event flag is the
                        // negation of the codec check, so true means this device cannot decode
                        // that size.
                        rtcReporter.setResolutionWaiter((width, height, codec) -> {
                            boolean supported = DeviceInfo2.isCodecSizeSupported(codec, width, height);
                            XLogFileUtil.logInfoObjects("MobileRunningContextImpl", "rtc resolution", width, height, codec, supported);
                            DefaultEventBus defaultEventBus = (DefaultEventBus) EventBuses.globalBus;
                            if (supported) {
                                MobileMenuHandler.SocketConnectedEvent event2 = new MobileMenuHandler.SocketConnectedEvent(false);
                                defaultEventBus.post(event2);
                            } else {
                                MobileMenuHandler.SocketConnectedEvent event = new MobileMenuHandler.SocketConnectedEvent(true);
                                defaultEventBus.post(event);
                            }
                        });
                        // Reporting starts only after both waiters are set, and the result's info
                        // is attached as extra data.
                        rtcReporter.start(runtimeRequest, rtcSession);
                        rtcReporter.setExtraInfo(((ResultData) data).info);
                        reportDeviceInfo(runtimeRequest.gameCode);
                        // Region fields are added only when a request is set; the map is sent with
                        // client error code 1999.
                        HashMap stringObjectHashMap = new HashMap();
                        if (getRuntimeRequest() != null) {
                            stringObjectHashMap.put("region", getRuntimeRequest().region);
                            stringObjectHashMap.put("region_name", getRuntimeRequest().regionName);
                        }
                        ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1999, stringObjectHashMap);
                    });
                }
            });
        }
    }

    @Override
    public final void onRetryExhausted() {
        // Shows a quit dialog on the main looper. The reconnect choice goes to ReconnectListener;
        // the exit choice disconnects RTC and finishes the activity found from the clicked view,
        // if there is one.
        XLogFileUtil.logInfo("MobileRunningContextImpl", "onSocketGiveUp");
        mainHandler.post(() -> {
            ((DefaultEventBus) EventBuses.globalBus).post(new QuitDialogController.QuitParams(UpgradeManager.getContext().getString(R.string.gaming_mobile_poor_net_reconnect), UpgradeManager.getContext().getString(R.string.gaming_reconnect), "", UpgradeManager.getContext().getString(R.string.gaming_view_menu_exit), new ReconnectListener(this), view -> {
                if (rtcSession != null) {
                    rtcSession.disconnect();
                }
                Activity activity = ViewUtils.getActivity(view.getContext());
                if (activity != null) {
                    activity.finish();
                }
            }));
        });
    }

    /**
     * The stream height is the request's height, or 720 when that is not positive, and the width
     * scales the long side to it. For 2400x1080 with height 0: 2400*720/1080 = 1600, so design
     * 1600x720, screen 2400x1080, landscape true. Long and short sides are taken first, so either
     * orientation gives the same design size; integer division truncates.
     */
    public void updateResolution(RuntimeRequest request, int width, int height) {
        TouchConfig.ResolutionInfo resolution = sizeHolder.getResolutionState();
        int targetHeight = request.height;
        if (resolution == null) {
            throw null;
        }
        if (targetHeight <= 0) {
            targetHeight = 720;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int targetWidth = (longSide * targetHeight) / shortSide;
        resolution.designSize = new Point(targetWidth, targetHeight);
        resolution.screenSize = new Point(width, height);
        resolution.landscape = width > height;
        Point point = resolution.designSize;
        Point scaledSize = sizeHolder.getResolutionState().designSize;
        // Pushed to RTC only when a client is attached; attachController covers the other order.
        if (scaledSize != null && rtcSession != null) {
            rtcSession.setRemoteSdp(String.format("%s:%s", scaledSize.x, scaledSize.y));
        }
        // The design size replaces the width and height of runtimeRequest before the socket starts
        // with that request's URL and encrypt setting.
        runtimeRequest.width = point.x;
        runtimeRequest.height = point.y;
        // Needs start to have set the request and socket first; after release the socket is null.
        if (socketClient != null) {
            socketClient.start(runtimeRequest.socketUrl, runtimeRequest.encrypt, this);
        }
    }

    /**
     * Sends this device's details for gameCode to the games-playing endpoint as {"device_info":
     * {...}}. appVersion and userAgent hold the same string, and codecs lists "hevc" before "h264"
     * when the codec string contains them, e.g. "h264,hevc" gives ["hevc","h264"]. The reply and
     * any failure are ignored.
     */
    public final void reportDeviceInfo(String gameCode) {
        Map<String, String> deviceMap = DeviceInfo2.getDeviceInfo();
        JSONObject deviceInfo = new JSONObject(deviceMap);
        JSONObject payload = new JSONObject();
        try {
            String version = DeviceInfo2.buildUserAgent("native");
            deviceInfo.put("appVersion", version);
            deviceInfo.put("userAgent", version);
            JSONArray codecs = new JSONArray();
            String codec = deviceMap.get("codec");
            if (codec != null && codec.contains("hevc")) {
                codecs.put("hevc");
            }
            if (codec != null && codec.contains("h264")) {
                codecs.put("h264");
            }
            deviceInfo.put("codecs", codecs);
            payload.put("device_info", deviceInfo);
        } catch (JSONException ignored) {
        }
        // Sent even if JSON building threw; the body is then an empty object.
        String url = new StringBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/users/@me/games-playing").append("/").append(gameCode).toString();
        XLogFileUtil.logDebug(url, payload.toString());
        SimpleHttp.JsonRequest<SimpleHttp.Response> request = new SimpleHttp.JsonRequest<SimpleHttp.Response>(url) {
            {
                body = payload.toString();
                failureCallback = NoopHttpErrorHandler.INSTANCE;
                resultCallback = NoopHttpSuccessListener.INSTANCE;
            }
        };
        SimpleHttp.instance.execute(request);
    }

    /**
     * Ends this client's control on the server. It sends a DELETE on games-playing/<gameCode> when
     * request.isPlayingMyGame() is true, otherwise a POST to live-room release_control. Success
     * goes to the listener built from runnable, which may be null.
     */
    public final void releaseControl(RuntimeRequest request, Runnable runnable) {
        runtimeRequest = request;
        SimpleHttp.ResultCallback2 resultListener = new RunnableCallback(runnable);
        // On failure, release once more without a callback, then continue anyway.
        SimpleHttp.FailureCallback failureListener = (code, errMsg) -> {
            // The inner call passes null, so its own failure stops there: at most one extra
            // attempt, and runnable does not wait for it.
            if (runnable != null) {
                releaseControl(request, null);
                runnable.run();
            }
        };
        SimpleHttp.Request httpRequest = request.isPlayingMyGame()
                ? new SimpleHttp.DeleteRequest<SimpleHttp.Response>(new StringBuilder().append(RuntimeEnv.config.apiUrl)
                .append("/api/v2/users/@me/games-playing").append("/").append(this.runtimeRequest.gameCode).toString()) {
            {
                resultCallback = resultListener;
                failureCallback = failureListener;
            }
        } : new SimpleHttp.PostRequest<SimpleHttp.Response>(new StringBuilder().append(RuntimeEnv.config.apiUrl)
                .append("/api/v2/live-room/@me/op/release_control").toString()) {
            {
                resultCallback = resultListener;
                failureCallback = failureListener;
            }
        };
        SimpleHttp.instance.execute(httpRequest);
    }

    @Override
    public final void onStateChanged(String type, String state, String message) {
        // Only IceConnectionState events are handled. DISCONNECTED queues reconnectTask 2000 ms
        // later and returns, so a later state can still cancel it. FAILED and INITFAILED run it at
        // once, and INITFAILED also reports client error 1006 with the message and region. Every
        // ICE state other than DISCONNECTED then cancels any queued run.
        if ("IceConnectionState".equals(type)) {
            if ("DISCONNECTED".equals(state)) {
                mainHandler.postDelayed(reconnectTask, 2000);
                return;
            } else if ("FAILED".equals(state)) {
                reconnectTask.run();
            } else if ("INITFAILED".equals(state)) {
                reconnectTask.run();
                HashMap map = new HashMap();
                map.put("errmsg", message);
                RuntimeRequest request = runtimeRequest;
                if (request != null) {
                    map.put("region", request.region);
                    map.put("region_name", runtimeRequest.regionName);
                }
                ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1006, map);
            }
            mainHandler.removeCallbacks(reconnectTask);
        }
    }

    @Override
    public final RuntimeRequest getRuntimeRequest() {
        return runtimeRequest;
    }

    @Override
    public CommonSettingsManager getSettings() {
        return stateRecord;
    }

    @Override
    public final void onSetting(String type, String state) {
        // The empty message means these settings follow the same ICE rules without error text.
        onStateChanged(type, state, "");
    }

    /**
     * Handles server pushes by type; types not matched below are ignored.
     */
    @Override
    public final void onPushMessage(final WebSocketManager webSocketManager, final Data data, String raw) {
        if (data instanceof OfferData) {
            OfferData offerData = (OfferData) data;
            // A valid offer goes to RTC with a flag for whether its SDP contains "sendrecv", and
            // the answer goes back over the same socket. An invalid offer, or one that arrives
            // before attachController, is dropped.
            if (offerData.isValid() && rtcSession != null) {
                rtcSession.connect(offerData.sdp, offerData.sdp.contains("sendrecv"), (answer) -> webSocketManager.sendData(new AnswerData(answer)));
                return;
            }
            return;
        }
        // The socket and RTC stop before the close event reaches the bus.
        if (data instanceof CloseData) {
            WebSocketManager currentSocket = socketClient;
            if (currentSocket != null) {
                currentSocket.stop();
            }
            RtcClient rtcClient = rtcSession;
            if (rtcClient != null) {
                rtcClient.disconnect();
            }
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(data));
            return;
        }
        if (data instanceof ErrorData) {
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(data));
            return;
        }
        if (data instanceof ServerInputData) {
            // Input-disconnect shows loading; input-connect hides it and registers toasts again.
            // Any other server input is forwarded to the bus unchanged.
            mainHandler.post(() -> {
                ServerInputData serverInputData = (ServerInputData) data;
                if (serverInputData.isInputDisconnect()) {
                    ((DefaultEventBus) EventBuses.globalBus).post(new GamingLoadingController.LoadingState(true));
                } else if (serverInputData.isInputConnect()) {
                    ((DefaultEventBus) EventBuses.globalBus).post(new GamingLoadingController.LoadingState(false));
                    ToastUtils.register(GamingRuntime.this);
                } else {
                    ((DefaultEventBus) EventBuses.globalBus).post(serverInputData);
                }
            });
        }
    }

    /**
     * Returns a new controller on every call, so callers share no state through it.
     */
    @Override
    public KeyMappingController getSessionStore() {
        return new KeyMappingController();
    }

    @Override
    public final IRtcReporter getRtcReporter() {
        return rtcReporter;
    }

    @Override
    public void onActive() {
        if (idleHandler != null) {
            idleHandler.scheduleIdleTip();
        }
    }

    /**
     * Joins the arguments with single spaces into one InputData, e.g. ("k", 65, 1) becomes "k 65
     * 1". Nothing is sent with no arguments or no socket.
     */
    @Override
    public final void sendInput(Object... args) {
        if (args.length == 0) {
            return;
        }
        if (socketClient != null) {
            socketClient.sendData(new InputData(TextUtils.join(" ", args)));
        }
    }

    /**
     * The message is built now but sent 16 ms later, and the socket is checked at send time.
     * release also drops the pending send when it clears the handler.
     */
    @Override
    public final void sendInputDelayed(Object... args) {
        if (args.length == 0) {
            return;
        }
        final InputData inputData = new InputData(TextUtils.join(" ", args));
        mainHandler.postDelayed(() -> {
            if (socketClient != null) {
                socketClient.sendData(inputData);
            }
        }, 16);
    }

    /**
     * Creates the handler once and returns the same instance afterwards; release unregisters it
     * but keeps the reference.
     */
    @Override
    public BoolCallbacks getVoiceChannel() {
        if (voiceSession == null) {
            voiceSession = new GameInteractionHandler(true);
        }
        return voiceSession;
    }

    @Override
    public final void onBeforeConnect() {
        notifyState(true);
    }

    @Override
    public TouchConfig getInputMode() {
        return sizeHolder;
    }
}
