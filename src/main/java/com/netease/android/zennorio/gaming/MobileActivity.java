/*
 * Runs a cloud game session full screen: a GamingRuntime session is tied to an RtcClient that
 * draws video into a SurfaceViewRenderer, and input is routed to the session. onNewIntent reads a
 * serialized RuntimeRequest and starts the session, finishing the activity if the request is
 * absent or refused; onCreate calls it before super.onCreate and then sets up the window, video
 * client, attachment to the session, PiP manager and a hang-up record request. onResume resumes
 * the session, onStop schedules a heartbeat, onDestroy releases it. Back keys, physical keyboards
 * and touches are routed to the session or the global event bus, and orientation changes switch
 * the video rotation.
 */
package com.netease.android.zennorio.gaming;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.RuntimeEnv;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import gaming.session.ActivityHangUpQuitRequest;
import app.input.mapping.KeyboardEventMapper;
import app.input.mapping.MouseEventMapper;
import app.gaming.session.DeviceHub;
import app.gaming.session.GamingSession;
import app.gaming.session.GamingRuntime;
import app.gaming.session.PipManager;
import app.gaming.session.SessionHolder;
import app.gaming.menu.MobileMenuHandler;
import app.xlog.XLogFileUtil;
import app.rtc.RtcClient;
import app.base.ui.BaseActionBarActivity;
import app.core2.UpgradeManager;
import e.a.a.a.c.upload.Uploader;

import common.util.ToastUtils;

import java.io.Serializable;

import org.webrtc.SurfaceViewRenderer;

public final class MobileActivity extends BaseActionBarActivity implements SessionHolder, GamingSession.VideoSessionProvider {
    /**
     * Created with the activity and returned by get() for SessionHolder, so it exists before
     * onNewIntent starts it in onCreate.
     */
    public final GamingSession runtimeController = new GamingRuntime();
    public final KeyboardEventMapper keyHandler = new KeyboardEventMapper();

    /**
     * Null until onCreate builds it; the audio-focus and rotation paths check for that.
     */
    public RtcClient videoController;
    /**
     * -1 never equals a Configuration orientation, so the first configuration change always
     * updates the video; for example a change to landscape (2) calls setVideoRotation(false).
     */
    public int lastOrientation = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the version checker, and to the session metrics object, which is
        // cast to Uploader, when the session has one.
        UpgradeManager.versionChecker.onActivityResult(requestCode, resultCode, data);
        if (runtimeController.getMetrics() != null) {
            ((Uploader) runtimeController.getMetrics()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 画中画模式下直接退出
        if (pipController != null
                && ((PipManager) pipController).isInPip(this)) {
            return;
        }
        if (lastOrientation != newConfig.orientation) {
            // Landscape clears video rotation and portrait sets it; any other orientation value
            // only updates lastOrientation.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (videoController != null) {
                    videoController.setVideoRotation(false);
                    videoController.updateConstraintRatio();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (videoController != null) {
                    videoController.setVideoRotation(true);
                    videoController.updateConstraintRatio();
                }
            }
            lastOrientation = newConfig.orientation;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        XLogFileUtil.logVerbose("MobileActivity", "onCreate");
        // The session is started before super.onCreate; if the request is bad, finish() is called
        // but the rest of onCreate still runs.
        onNewIntent(getIntent());

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ToastUtils.setImmersive(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //异形屏设置使用短边显示 1-使用短边  0或其他-使用默认长边
            lp.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.gaming_mobile_activity);

        videoController = new RtcClient();
        // The layout's video_view must be a SurfaceViewRenderer for this cast to succeed.
        videoController.init(this, (SurfaceViewRenderer) findViewById(R.id.video_view));

        // 初始化wrtc后监听对象生命周期
        runtimeController.attachController(videoController);
        pipController = new PipManager();

        // 向服务器发送记录
        if (runtimeController.getRuntimeRequest() != null) {
            final String gameCode = runtimeController.getRuntimeRequest().gameCode;
            ActivityHangUpQuitRequest activityHangUpQuitRequest = new ActivityHangUpQuitRequest(this, RuntimeEnv.config.apiUrl + "/api/v2/game-hang-up", gameCode);
            SimpleHttp.instance.execute(activityHangUpQuitRequest);
        }
    }

    @Override
    public final void onResume() {
        XLogFileUtil.logVerbose("MobileActivity", "onResume");
        if (videoController != null) {
            // Audio focus flag is false while resumed and true after onStop.
            videoController.setAudioFocus(false);
        }
        runtimeController.resume();
        super.onResume();
    }

    @Override
    public final void onStop() {
        XLogFileUtil.logVerbose("MobileActivity", "onStop");
        if (videoController != null) {
            videoController.setAudioFocus(true);
        }
        // While the activity is not visible the session is asked to schedule a heartbeat, passing
        // 15000.
        runtimeController.scheduleHeartbeat(15000);
        super.onStop();
    }

    public static void start(Activity activity, RuntimeRequest request) {
        // A request that is not ready launches nothing and leaves the caller open.
        if (!request.isReady()) {
            return;
        }

        Intent intent = new Intent(activity, MobileActivity.class);
        intent.putExtra("request", request);
        // When startActivitySafely returns true the method stops here, skipping the transition
        // override and the caller finish.
        if (ToastUtils.startActivitySafely(activity, intent)) {
            return;
        }

        activity.overridePendingTransition(0, 0);

        // The caller is finished unless it is the task root, so the task keeps a bottom activity.
        if (!activity.isTaskRoot()) {
            activity.finish();
        }
    }

    /**
     * @param request      请求串
     * @param highPriority 为 true 时不关闭当前页面
     */
    public static void startWithFlag(Activity activity, RuntimeRequest request, boolean highPriority) {
        // High priority follows the same launch steps as start() but never finishes the caller.
        if (highPriority) {
            if (!request.isReady()) {
                return;
            }

            Intent intent = new Intent(activity, MobileActivity.class);
            intent.putExtra("request", request);
            if (ToastUtils.startActivitySafely(activity, intent)) {
                return;
            }

            activity.overridePendingTransition(0, 0);
        } else {
            start(activity, request);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back key from a virtual or unknown device acts as UI back on key-up only, so one
            // press posts one event; from a physical device it goes to the game. Either way the
            // event is consumed.
            if (event.getDevice() == null || event.getDevice().isVirtual()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
            } else {
                MouseEventMapper.handleBackKey(runtimeController, event);
            }
            return true;
        }

        // Keys from physical keyboards that are not gamepads go to the keyboard mapper and its
        // result is returned directly.
        if (event != null && !DeviceHub.isGamepad(event.getDevice())) {
            if (DeviceHub.isPhysicalKeyboard(event.getDevice())) {
                return keyHandler.handleKeyboardEvent(runtimeController, event);
            }
        }

        final Window window = getWindow();
        if (window == null || event == null) {
            return false;
        }

        // Equals superDispatchKeyEvent || event.dispatch, so the key is handled by the window
        // first and then by this activity's KeyEvent.Callback.
        return !(!window.superDispatchKeyEvent(event)
                && !event.dispatch(this, window.getDecorView().getKeyDispatcherState(), this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The session is marked active only when a touch gesture ends or is cancelled.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            runtimeController.onActive();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDestroy() {
        XLogFileUtil.logVerbose("MobileActivity", "onDestroy");
        runtimeController.release();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Reading the extra can throw when the serialized data cannot be read; that is logged and
        // treated as no request.
        Serializable serializable = null;
        try {
            serializable = (intent != null) ? intent.getSerializableExtra("request") : null;
        } catch (Exception ex) {
            XLogFileUtil.logThrowable(ex);
        }

        // The activity finishes when the extra is not a RuntimeRequest or the session refuses to
        // start it.
        if (serializable instanceof RuntimeRequest &&
                runtimeController.start((RuntimeRequest) serializable)) {
            // pass
        } else {
            finish();
        }
    }

    @Override
    public final void onPause() {
        // Both branches call super.onPause; in picture-in-picture only the log line is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isInPictureInPictureMode()) {
            super.onPause();
        } else {
            XLogFileUtil.logVerbose("MobileActivity", "onPause");
            super.onPause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XLogFileUtil.logVerbose("MobileActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        XLogFileUtil.logVerbose("MobileActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any user interaction marks the session active, alongside the touch handling in
        // dispatchTouchEvent.
        runtimeController.onActive();
    }

    @Override
    public final GamingSession get() {
        return runtimeController;
    }

    @Override
    public RtcClient getVideoSession() {
        return videoController;
    }

    @Override
    public final void onBackPressed() {
        ((DefaultEventBus) EventBuses.globalBus).post(new MobileMenuHandler.BackPressEvent());
    }

}
