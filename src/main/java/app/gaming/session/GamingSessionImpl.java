/*
 * Runs one cloud-game session: a WebSocket signalling connection, an RTC video controller, HTTP
 * release and device-info requests, and global event-bus notifications for the UI. start waits for
 * the screen resolution and then opens the socket. onOpen sends the auth request, whose reply goes
 * to handleResult, and offers pushed later go to the RTC controller, whose answers return on the
 * same socket. ICE state changes and socket callbacks drive the loading indicator and reconnects
 * through postNetworkState and reconnectRunnable, while scheduleHeartbeat and resume arm and
 * cancel a delayed stop. UI and bus work is posted to mainHandler, and release tears down the
 * socket, the controller and everything pending on that handler.
 */
package app.gaming.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.InputDevice;

import com.netease.android.zennorio.gaming.Input.InputView;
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
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import app.minigame.download.Marker;
import e.a.a.a.c.idle.IdleCheckCallback;
import e.a.a.a.c.idle.IdleCheckErrorCallback;
import e.a.a.a.c.idle.IdleCheckRequest;
import app.input.mapping.GameInteractionHandler;
import app.gaming.keymapping.KeyMappingController;
import app.gaming.ball.GamingLoadingController;
import app.gaming.ball.QuitDialogController;
import app.gaming.ball.ReconnectOverlay;
import app.gaming.menu.GamingMenu;
import e.a.a.a.c.upload.Uploader;
import app.websocket.WebSocketManager;
import app.http.cache.RuntimeEnv;
import app.rtc.RtcClient;
import app.rtc.RtcListeners;
import app.utils.DeviceInfo2;
import app.xlog.XLogFileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GamingSession负责管理当前游戏会话的连接、控制操作
 */
final public class GamingSessionImpl implements GamingSession, RtcListeners.StateListener, WebSocketManager.ConnectionListener {

    /**
     * Null until start creates it, and null again after release destroys it; callers copy it to a
     * local and check for null before use.
     */
    public WebSocketManager connection;

    /**
     * Set by start and by requestRelease; onOpen sends its auth only while this is set, and
     * sendPing does nothing without it.
     */
    public RuntimeRequest request;

    /**
     * Set by attachController; disconnect, connect and reporting calls skip it while it is null.
     */
    public RtcClient controller;

    /**
     * Created lazily by start and kept across later starts; release cancels its timer and
     * unregisters it from the global bus.
     */
    public UserIdleHandler idleHandler;

    /**
     * Created lazily by getVoiceChannel; release unregisters it and cancels its pending hide task.
     */
    public GameInteractionHandler voiceChannel;

    /**
     * null means no mouse draw state has been sent, so the next setMouseDrawEnabled always sends.
     * reset returns it to null.
     */
    public Boolean muted = null;

    public final KeyMappingController sessionStore = new KeyMappingController();

    public final RtcReporter rtcReporter = new RtcReporter();

    public final DeviceHub inputHandler = new DeviceHub();

    public final CommonSettingsManager settings = new CommonSettingsManager();

    /**
     * Bound to the main looper, so posted bus events, the pause and reconnect runnables and
     * delayed input all run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the width and height that start waits for before opening the socket.
     */
    public final TouchConfig touchConfig = new TouchConfig.CutOutResolutionHandler();

    /**
     * Posted by scheduleHeartbeat. Stops the socket and drops the RTC link unless resume or
     * another schedule removes it first.
     */
    public final Runnable pauseRunnable = () -> {
        WebSocketManager current = this.connection;
        if (current != null) {
            current.stop();
        }

        RtcClient runtimeController;
        if ((runtimeController = this.controller) != null) {
            runtimeController.disconnect();
        }
    };

    /**
     * Runs 2000 ms after an ICE disconnect, or at once on failure: shows loading, stops RTC
     * reporting and calls checkAlive(true) on the socket.
     */
    public final Runnable reconnectRunnable = () -> {
        postNetworkState(true);
        rtcReporter.stop();
        WebSocketManager current = this.connection;
        if (current != null) {
            current.checkAlive(true);
        }

    };

    /**
     * Sent in the auth request by onOpen; attachController overwrites it from the high_fps
     * preference, so an earlier setFrameRate does not survive attaching.
     */
    public int fps = 30;

    /**
     * Makes setMouseDrawEnabled send the ping only once between resets.
     */
    public boolean controlSent = false;

    /**
     * The options argument is ignored; collaborators arrive later through attachController and
     * start.
     */
    public GamingSessionImpl(StartOptions ignored) {
    }

    @Override
    public final void attachController(RtcClient controller) {
        this.controller = controller;
        // Registers this session as the controller's eventCallback.
        controller.eventCallback = this;
        Context context = UpgradeManager.getContext();
        // Without an application context the preference cannot be read and the rate falls back to
        // 30; with high_fps stored as true it becomes 60.
        boolean highFps = context != null ? context.getSharedPreferences("gaming_keyboard_shortcut", 0).getBoolean("high_fps", false) : false;
        this.fps = (highFps ? 60 : 30);
        CustomizeSettingsConfig.INSTANCE.syncFromServer();
    }

    @Override
    public void setFrameRate(int fps) {
        // Setting the current rate again does nothing: going from 30 to 60 calls checkAlive(true)
        // on the socket, while 60 to 60 does not.
        if (this.fps != fps) {
            this.fps = fps;
            WebSocketManager current;
            if ((current = this.connection) != null) {
                current.checkAlive(true);
            }

        }

    }

    /**
     * Releases the game on the server: a DELETE of the games-playing entry when it is the player's
     * own game, otherwise a POST releasing live-room control.
     */
    public final void requestRelease(RuntimeRequest request, Runnable callback) {
        this.request = request;
        final SimpleHttp.ResultCallback2<SimpleHttp.Response> success = new RunnableSuccessListener(callback);
        // On failure, when a callback was given, this fires one more release with no callback,
        // whose own failure then does nothing, and runs the callback at once without waiting.
        final SimpleHttp.FailureCallback failure = (res, httpError) -> {
            if (callback != null) {
                requestRelease(request, null);
                callback.run();
            }
        };

        SimpleHttp.Request req;
        if (request.isPlayingMyGame()) {
            // this.request was assigned from the parameter just above, so the URL uses the
            // gameCode of the request being released.
            String url = new StringBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/users/@me/games-playing").append("/").append(this.request.gameCode).toString();
            req = new SimpleHttp.DeleteRequest<SimpleHttp.Response>(url) {
                {
                    resultCallback = success;
                    failureCallback = failure;
                }
            };
        } else {
            // 释放直播间控制权
            String url = new StringBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/live-room/@me/op/release_control").toString();
            req = new SimpleHttp.PostRequest<SimpleHttp.Response>(url) {
                {
                    resultCallback = success;
                    failureCallback = failure;
                }
            };
        }
        SimpleHttp.instance.execute(req);
    }

    /**
     * Called on the main thread from onPushMessage.
     */
    public void handleInput(Data data) {
        final ServerInputData input = (ServerInputData) data;
        input.syncMouseStatus();
        // Any one physical keyboard among the connected devices suppresses the on-screen keyboard
        // the server asks for.
        int[] deviceIds = InputDevice.getDeviceIds();
        boolean physicalKeyboard = false;
        if (deviceIds != null && deviceIds.length > 0) {
            for (int id : deviceIds) {
                if (DeviceHub.isPhysicalKeyboard(DeviceHub.getInputDevice(id))) {
                    physicalKeyboard = true;
                    break;
                }
            }
        }
        // 未连接物理键盘时，按server端要求展示小键盘
        if (!physicalKeyboard && input.isShowKeyboardInput()) {
            EventBus bus = EventBuses.globalBus;
            InputView.KeyBoardConfig keyBoardConfig = new InputView.KeyBoardConfig(InputView.KeyBoardType.SIMPLE_KEYBOARD, InputView.MouseType.NONE);
            ((DefaultEventBus) bus).post(keyBoardConfig);
        }
        // 处理支付逻辑
        if (input.isPayInput()) {
            EventBus bus = EventBuses.globalBus;
            GamingMenu.PaymentEvent paymentEvent = new GamingMenu.PaymentEvent(input.getPayRequest());
            ((DefaultEventBus) bus).post(paymentEvent);
            return;
        }
        if (input.isInputDisconnect()) {
            EventBus bus = EventBuses.globalBus;
            GamingLoadingController.LoadingState loadingEvent = new GamingLoadingController.LoadingState(true);
            ((DefaultEventBus) bus).post(loadingEvent);
        } else if (input.isInputConnect()) {
            // 输入已连接
            EventBus bus = EventBuses.globalBus;
            GamingLoadingController.LoadingState loadingEvent = new GamingLoadingController.LoadingState(false);
            ((DefaultEventBus) bus).post(loadingEvent);
            // After input reconnects, the loading state is cleared and the ping is sent again.
            sendPing();
        }
    }

    /**
     * Receives the reply to the auth request sent in onOpen.
     */
    public void handleResult(Data result) {
        if (result instanceof ErrorData) {
            // Errors are forwarded to the global bus on the main thread; no other handling follows
            // for them.
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(result));
        }
        if (result instanceof ResultData) {
            // A ResultData ends loading, and postNetworkState(false) also starts RTC reporting and
            // sends the ping.
            postNetworkState(false);
            RtcReporter rtcReporter2 = this.rtcReporter;
            String str = ((ResultData) result).info;
            // A null info keeps any extraInfo stored earlier.
            if (str != null) {
                rtcReporter2.extraInfo = str;
            }
            sendDeviceInfo(this.request.gameCode);
            // Region fields are added only when a request exists, but the report with code 1999 is
            // sent either way.
            HashMap hashMap = new HashMap();
            RuntimeRequest request2 = this.request;
            if (request2 != null) {
                hashMap.put("region", request2.region);
                hashMap.put("region_name", this.request.regionName);
            }
            ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1999, hashMap);
        }
    }

    /**
     * Builds a body of the form {device_info: {device map, appVersion, userAgent, codecs}} and
     * PATCHes it to the games-playing entry for gameCode, ignoring the outcome.
     */
    public final void sendDeviceInfo(String gameCode) {
        Map<String, String> map = DeviceInfo2.getDeviceInfo();
        JSONObject jSONObject = new JSONObject(map);
        final JSONObject jSONObject2 = new JSONObject();
        try {
            String buildUserAgent = DeviceInfo2.buildUserAgent("native");
            jSONObject.put("appVersion", buildUserAgent);
            jSONObject.put("userAgent", buildUserAgent);
            JSONArray jSONArray = new JSONArray();
            // The codec string sets the list: a value containing both hevc and h264 gives
            // ["hevc","h264"], and one containing neither gives an empty array.
            String str = map.get("codec");
            if (str != null && str.contains("hevc")) {
                jSONArray.put("hevc");
            }
            if (str != null && str.contains("h264")) {
                jSONArray.put("h264");
            }
            jSONObject.put("codecs", jSONArray);
            jSONObject2.put("device_info", jSONObject);
        } catch (JSONException unused) {
        }
        final String url = new StringBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/users/@me/games-playing").append("/").append(gameCode).toString();
        XLogFileUtil.logVerbose(url, jSONObject2.toString());
        SimpleHttp.PatchRequest request = new SimpleHttp.PatchRequest<SimpleHttp.Response>(url) {
            {
                body = jSONObject2.toString();
                failureCallback = NoopHttpErrorListener.INSTANCE;
                resultCallback = NoopHttpSuccessListener.INSTANCE;
            }
        };
        SimpleHttp.instance.execute(request);
    }

    @Override
    public final void release() {
        WebSocketManager current = this.connection;
        if (current != null) {
            current.destroy();
            // Clearing the field makes later socket calls such as sendInput, resume and
            // scheduleHeartbeat skip the socket.
            this.connection = null;
        }
        RtcClient runtimeController;
        if ((runtimeController = this.controller) != null) {
            runtimeController.release();
        }

        // Passing null removes every runnable and message posted through this handler, including a
        // pending pause, reconnect or delayed input.
        mainHandler.removeCallbacksAndMessages(null);
        rtcReporter.stop();
        UserIdleHandler userIdleHandler = this.idleHandler;
        if (userIdleHandler != null) {
            userIdleHandler.cancelIdleTimer();
            EventBus bus = EventBuses.globalBus;
            ((DefaultEventBus) bus).unregister(userIdleHandler);
        }

        GameInteractionHandler gameInteractionHandler = this.voiceChannel;
        if (gameInteractionHandler != null) {
            EventBus bus = EventBuses.globalBus;
            ((DefaultEventBus) bus).unregister(gameInteractionHandler);
            // Resets the handler's schedule and removes its pending hide task so nothing of it
            // fires after release.
            gameInteractionHandler.scheduledAt = 0L;
            gameInteractionHandler.handler.removeCallbacks(gameInteractionHandler.hideTask);
        }
    }

    @Override
    public final void resume() {
        WebSocketManager current;
        if ((current = this.connection) != null) {
            current.reconnecting = false;
        }

        // Cancels the stop armed by scheduleHeartbeat; if nothing is armed, this removal has no
        // effect.
        mainHandler.removeCallbacks(pauseRunnable);
        if ((current = this.connection) != null) {
            current.checkAlive(false);
        }

    }

    @Override
    public void onStop() {
        // Cancels any delayed reconnect from an earlier ICE disconnect before the loading state is
        // shown.
        mainHandler.removeCallbacks(reconnectRunnable);
        postNetworkState(true);
        rtcReporter.stop();
        WebSocketManager current;
        if ((current = this.connection) != null) {
            current.running = true;
            this.connection.checkAlive(true);
        }
    }

    @Override
    public void onResume() {
    }


    /**
     * 连接指定游戏
     */
    @Override
    public final boolean start(RuntimeRequest request) {
        // A null request, or one that is not ready, returns false and changes nothing.
        if (request != null && request.isReady()) {
            this.request = request;
            // The socket object is reused by later starts; only the first start creates it.
            if (this.connection == null) {
                this.connection = new WebSocketManager();
            }
            // The reported width and height are stored on the request before the socket starts
            // with the request's socket URL and encrypt flag.
            touchConfig.waitForResolution((width, height) -> {
                this.request.width = width;
                this.request.height = height;
                WebSocketManager current = this.connection;
                if (current != null) {
                    current.start(this.request.socketUrl, this.request.encrypt, this);
                }
            });

            if (this.idleHandler == null) {
                this.idleHandler = new UserIdleHandler();
            }
            UserIdleHandler idleHandler2 = this.idleHandler;
            String str = this.request.gameCode;
            // Starts an idle check on the game's API path, feeding its result to the idle handler;
            // true is returned without waiting for this request or the socket.
            SimpleHttp.Request request2 = new IdleCheckRequest(str, RuntimeEnv.format("/api/v2/games/%s", str));
            request2.resultCallback = new IdleCheckCallback<>(idleHandler2);
            request2.failureCallback = IdleCheckErrorCallback.INSTANCE;
            SimpleHttp.instance.execute(request2);
            return true;
        }

        return false;
    }

    @Override
    public final void scheduleHeartbeat(int delayMillis) {
        WebSocketManager current = this.connection;
        if (current != null) {
            current.reconnecting = true;
        }
        // Removing first makes a repeated call restart the timer: scheduling 5000 ms and then 3000
        // ms leaves only the 3000 ms stop.
        mainHandler.removeCallbacks(pauseRunnable);
        mainHandler.postDelayed(pauseRunnable, delayMillis);
    }

    @Override
    public final void restart(Runnable callback) {
        WebSocketManager current = this.connection;
        if (current != null) {
            current.quit();
        }
        RuntimeRequest request2 = this.request;
        if (request2 != null) {
            // With no request set, requestRelease is not called, so the callback is never run.
            requestRelease(request2, callback);
        }
        UserIdleHandler userIdleHandler = this.idleHandler;
        if (userIdleHandler != null) {
            // Marks the idle handler as not resumed and lets it recompute its idle state.
            userIdleHandler.setResumed(false);
            userIdleHandler.updateIdleState();
        }
    }

    @Override
    public final void onStateChanged(String identifier, String name, String protocol) {
        // Only IceConnectionState changes are handled; other identifiers are ignored.
        if ("IceConnectionState".equals(identifier)) {
            if ("DISCONNECTED".equals(name)) {
                // A disconnect waits 2000 ms before reconnecting, and returning here keeps that
                // pending run from being removed at the end.
                mainHandler.postDelayed(reconnectRunnable, 2000L);
                return;
            } else if ("FAILED".equals(name)) {
                reconnectRunnable.run();
            } else if ("INITFAILED".equals(name)) {
                // An init failure reconnects at once and reports code 1006 with the protocol
                // argument as errmsg.
                reconnectRunnable.run();
                HashMap hashMap = new HashMap();
                hashMap.put("errmsg", protocol);
                RuntimeRequest request2 = this.request;
                if (request2 != null) {
                    hashMap.put("region", request2.region);
                    hashMap.put("region_name", this.request.regionName);
                }
                ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1006, hashMap);
            }
            // Any other state cancels a pending reconnect: for example, CONNECTED arriving within
            // 2000 ms of DISCONNECTED means reconnectRunnable never runs.
            mainHandler.removeCallbacks(reconnectRunnable);
        }
    }

    @Override
    public final void sendQualityData(String qualityJson, WebSocketManager.DataCallback replyCallback) {
        WebSocketManager current;
        // Without a socket the data is dropped and replyCallback is never invoked.
        if ((current = this.connection) == null) {
            return;
        }
        current.sendRequest(new QualityData(qualityJson), true, replyCallback);
    }

    @Override
    public final DeviceHub getInputController() {
        return inputHandler;
    }

    @Override
    public WebSocketManager getSocket() {
        return connection;
    }

    /**
     * Runs on the main thread. True only shows loading; false hides it, notifies ReconnectOverlay,
     * starts RTC reporting with the current request and controller, and sends the ping.
     */
    public final void postNetworkState(final boolean showLoading) {
        mainHandler.post(() -> {
            EventBus bus = EventBuses.globalBus;
            GamingLoadingController.LoadingState loadingEvent = new GamingLoadingController.LoadingState(showLoading);
            ((DefaultEventBus) bus).post(loadingEvent);
            if (!showLoading) {
                ReconnectOverlay.notifyInputLost();
            }
            if (!showLoading) {
                rtcReporter.start(this.request, controller);
            }
            if (!showLoading) {
                sendPing();
            }
        });
    }

    /**
     * Sends "115 0 <remoteIdx>", so a remoteIdx of 1 gives "115 0 1"; it is skipped while no
     * request is set.
     */
    public final void sendPing() {
        if (this.request != null) {
            sendInput(115, 0, this.request.remoteIdx);
        }
    }

    /**
     * Before each socket connect, reporting is stopped on the main thread and the loading state is
     * shown.
     */
    @Override
    public final void onBeforeConnect() {
        mainHandler.post(this.rtcReporter::stop);
        postNetworkState(true);
    }

    @Override
    public Marker<String> getLogs() {
        return null;
    }

    @Override
    public void reset() {
        this.muted = null;
        this.controlSent = false;
    }

    @Override
    public final void onRetryExhausted() {
        // Drops the RTC link and asks for a quit dialog with the network-unreachable message, both
        // on the main thread.
        mainHandler.post(() -> {
            RtcClient runtimeController2 = this.controller;
            if (runtimeController2 != null) {
                runtimeController2.disconnect();
            }
            EventBus bus = EventBuses.globalBus;
            QuitDialogController.QuitParams quitParams = new QuitDialogController.QuitParams(R.string.gaming_network_unreachable);
            ((DefaultEventBus) bus).post(quitParams);
        });
    }

    @Override
    public Uploader getMetrics() {
        return null;
    }

    public void onResumeInput() {
    }

    @Override
    public final void onOpen(WebSocketManager socket) {
        RuntimeRequest request2 = this.request;
        if (request2 != null) {
            // The auth carries the current fps, and its reply is handled by handleResult; with no
            // request, nothing is sent.
            socket.sendRequest(request2.getAuth(this.fps), false, this::handleResult);
        }
    }

    @Override
    public final void onSetting(String identifier, String state) {
        // Forwards socket settings through onStateChanged with an empty protocol, so an INITFAILED
        // arriving here reports an empty errmsg.
        onStateChanged(identifier, state, "");
    }

    @Override
    public final void sendInput(Object... keys) {
        // No keys sends nothing; otherwise the keys are joined with spaces into one InputData, so
        // (131, 1) becomes "131 1".
        if (keys.length == 0) {
            return;
        }
        WebSocketManager connection = this.connection;
        if (connection != null) {
            connection.sendData(new InputData(TextUtils.join(" ", keys)));
        }

    }

    @Override
    public void onActive() {
        // The handler exists only after start, so calls before start do nothing.
        UserIdleHandler userIdleHandler = this.idleHandler;
        if (userIdleHandler != null) {
            userIdleHandler.scheduleIdleTip();
        }
    }

    @Override
    public final RuntimeRequest getRuntimeRequest() {
        return this.request;
    }

    @Override
    public CommonSettingsManager getSettings() {
        return this.settings;
    }

    @Override
    public final void setMouseDrawEnabled(boolean enabled) {
        // Only a change is sent: with muted null, true sends "131 1" and posts BooleanEvent(TRUE),
        // and a second true sends nothing.
        if (muted == null || !muted.equals(enabled)) {
            sendInput(131, enabled ? 1 : 0);
            muted = enabled ? Boolean.TRUE : Boolean.FALSE;
            EventBus bus = EventBuses.globalBus;
            BooleanEvent booleanEvent = new BooleanEvent(muted, null);
            ((DefaultEventBus) bus).post(booleanEvent);
        }

        // The ping goes out on the first call after construction or reset, whether or not the
        // mouse state changed.
        if (!controlSent) {
            sendPing();
            controlSent = true;
        }

    }

    @Override
    public KeyMappingController getSessionStore() {
        return this.sessionStore;
    }

    @Override
    public final IRtcReporter getRtcReporter() {
        return this.rtcReporter;
    }

    /**
     * 延迟16ms发送输入
     */
    @Override
    public final void sendInputDelayed(Object... keys) {
        if (keys.length == 0) {
            return;
        }
        // The text is built now, but the socket is read when the task runs 16 ms later; release
        // also removes the task from mainHandler.
        final InputData inputData = new InputData(TextUtils.join(" ", keys));
        mainHandler.postDelayed(() -> {
            WebSocketManager current = this.connection;
            if (current != null) {
                current.sendData(inputData);
            }
        }, 16L);
    }

    @Override
    public BoolCallbacks getVoiceChannel() {
        // Created on the first call and returned as BoolCallbacks afterwards; release unregisters
        // it but keeps the reference.
        if (this.voiceChannel == null) {
            this.voiceChannel = new GameInteractionHandler(false);
        }
        return this.voiceChannel;
    }

    @Override
    public final void onPushMessage(WebSocketManager socket, Data data, String clientSecret) {
        if (data instanceof OfferData) {
            OfferData offerData = (OfferData) data;
            // An offer needs to be valid and to have a controller attached; otherwise it is
            // ignored.
            if (offerData.isValid() && controller != null) {
                RuntimeRequest request2 = this.request;
                // The microphone is requested only for the player's own game when the offer
                // supports it, never for a live-room session.
                boolean useMic = request2 != null && request2.isPlayingMyGame() && offerData.supportMic();
                // The answer SDP from the controller goes back on the socket that delivered the
                // offer.
                controller.connect(offerData.sdp, useMic, s -> socket.sendData(new AnswerData(s)));
            }
        } else if (data instanceof CloseData) {
            // A close stops the socket and the RTC link on the calling thread, then forwards the
            // close to the bus on the main thread.
            WebSocketManager current;
            if ((current = this.connection) != null) {
                current.stop();
            }
            RtcClient runtimeController;
            if ((runtimeController = this.controller) != null) {
                runtimeController.disconnect();
            }
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(data));
        } else if (data instanceof ErrorData) {
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(data));
        } else if (data instanceof ServerInputData) {
            // handleInput runs on the main thread, like the other bus posts.
            mainHandler.post(() -> handleInput(data));
        }
    }

    @Override
    public TouchConfig getInputMode() {
        return touchConfig;
    }
}
