/*
 * Declares the operations the UI uses to drive one cloud-game session. These cover attaching the
 * RTC controller, starting and releasing against a RuntimeRequest, pausing and resuming the
 * connection, and sending space-joined input strings. It also exposes helpers for input, settings,
 * key mapping and reporting. GamingSessionImpl in this package implements it.
 */
package app.gaming.session;

import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.minigame.download.Marker;
import app.gaming.keymapping.KeyMappingController;
import e.a.a.a.c.upload.Uploader;
import app.websocket.WebSocketManager;
import app.rtc.RtcClient;

public interface GamingSession {

    /**
     * 绑定RTC控制器
     */
    void attachController(RtcClient controller);

    /**
     * 设置帧率
     *
     * @param fps fps
     */
    void setFrameRate(int fps);

    /**
     * 释放当前游戏会话
     */
    void release();

    /**
     * @return RuntimeRequest
     */
    RuntimeRequest getRuntimeRequest();

    /**
     * 启动游戏会话
     *
     * @param request 系统分配的游戏会话
     * @return boolean
     */
    boolean start(RuntimeRequest request);

    /**
     * In GamingSessionImpl this undoes scheduleHeartbeat: it clears the socket's reconnecting
     * flag, cancels the pending stop and calls checkAlive(false).
     */
    void resume();

    /**
     * In GamingSessionImpl this cancels a delayed reconnect, shows the loading state and stops RTC
     * reporting.
     */
    void onStop();

    void onResume();

    void onActive();

    void sendQualityData(String qualityJson, WebSocketManager.DataCallback replyCallback);

    WebSocketManager getSocket();

    /**
     * 延迟指定毫秒后停止连接，期间再次调用会重新计时
     *
     * @param delayMillis delay millis
     */
    void scheduleHeartbeat(int delayMillis);

    /**
     * 关闭连接并请求释放当前游戏
     *
     * @param callback 释放后执行的回调
     */
    void restart(Runnable callback);

    /**
     * 向游戏环境发送输入
     *
     * @param keys 输入的key数组
     */
    void sendInput(Object... keys);

    /**
     * 向游戏环境延迟发送输入
     *
     * @param keys 输入的key数组
     */
    void sendInputDelayed(Object... keys);

    /**
     * 设置鼠标绘制开关
     */
    void setMouseDrawEnabled(boolean enabled);

    /**
     * GamingSessionImpl creates its DeviceHub with the session and returns the same instance on
     * each call.
     */
    DeviceHub getInputController();

    CommonSettingsManager getSettings();

    KeyMappingController getSessionStore();

    IRtcReporter getRtcReporter();

    Marker<String> getLogs();

    /**
     * 重置GamingSession状态
     */
    void reset();

    BoolCallbacks getVoiceChannel();

    TouchConfig getInputMode();

    Uploader getMetrics();

    interface VideoSessionProvider {
        RtcClient getVideoSession();
    }
}
