package com.netease.android.zennorio.gaming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import com.netease.android.zennorio.application.CGApp;
import app.utils.CpuIgnoreUtil;
import app.http.cache.RuntimeEnv;
import gaming.session.ResumeSessionTask;
import app.gaming.ball.HangUpCallback2;
import app.gaming.ball.GameWebView;
import app.input.mapping.KeyboardEventMapper;
import app.input.mapping.MouseEventMapper;
import app.gaming.session.DeviceHub;
import app.gaming.session.GameQuitUtil;
import app.gaming.session.GamingSession;
import app.gaming.session.GamingSessionImpl;
import app.gaming.session.PipManager;
import app.gaming.session.SessionHolder;
import app.rtc.RtcClient;
import app.shared.core.lib.state.AppState;
import app.base.ui.BaseActionBarActivity;
import app.xlog.XLogFileUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.webrtc.SurfaceViewRenderer;

import common.util.ToastUtils;

/**
 * 实现游戏和平台相关的功能
 */
public final class RuntimeActivity extends BaseActionBarActivity implements SessionHolder, GamingSession.VideoSessionProvider {

    private static final String TAG = "RuntimeActivity";

    private static final String KEY_REQUEST = "request";

    /**
     * When from is false this is exactly start(); when true the request is only launched, and the
     * calling activity is never finished, even if the launch fails.
     */
    public static void startRuntime(Activity activity, RuntimeRequest request, boolean from) {
        if (!from) {
            start(activity, request);
            return;
        }
        if (!request.isReady()) {
            return;
        }
        Intent i = new Intent(activity, RuntimeActivity.class);
        i.putExtra(KEY_REQUEST, request);
        ToastUtils.startActivitySafely(activity, i);
    }

    public static void start(Activity activity, RuntimeRequest request) {
        if (!request.isReady()) {
            return;
        }
        Intent i = new Intent(activity, RuntimeActivity.class);
        i.putExtra(KEY_REQUEST, request);

        // If startActivitySafely returns true this returns at once; only a false result goes on to
        // finish the caller, and only when it is not the task root, so the last activity in the
        // task is never closed.
        if (ToastUtils.startActivitySafely(activity, i)) {
            return;
        }
        if (!activity.isTaskRoot()) {
            activity.finish();
        }
    }

    public final GamingSession gameRuntime = new GamingSessionImpl(null);
    public final GameWebView hangupState = new GameWebView();
    public final KeyboardEventMapper gamepadDispatcher = new KeyboardEventMapper();
    public RtcClient videoController;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key from a virtual or unknown device acts as the quit prompt, and only on
        // ACTION_UP so one press asks once; the ACTION_DOWN is consumed too. A back key from a
        // real device is passed to the session instead.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            InputDevice device = event.getDevice();
            if (device == null || device.isVirtual()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    GameQuitUtil.INSTANCE.checkAndQuit(this);
                }
                return true;
            } else {
                MouseEventMapper.handleBackKey(gameRuntime, event);
                return true;
            }
        }

        // Keys from a physical keyboard that is not a gamepad go to the mapper, and its result is
        // returned as is; all other keys take the normal window dispatch path.
        if (event != null && !DeviceHub.isGamepad(event.getDevice()) && DeviceHub.isPhysicalKeyboard(event.getDevice())) {
            return gamepadDispatcher.handleKeyboardEvent(gameRuntime, event);
        } else {
            Window window = getWindow();
            if (window == null || event == null) {
                return false;
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            return event.dispatch(this, window.getDecorView().getKeyDispatcherState(), this);
        }
    }

    @Override
    public void finish() {
        // On API 27 and later, portrait is requested before finishing; setRequestedOrientation may
        // throw IllegalStateException there, which is ignored so finish still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ignore) {
            }
        }
        super.finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        XLogFileUtil.logVerbose(TAG, "onCreate");

        // The request is read and the session started before super.onCreate; a missing or
        // unreadable request calls finish() here, so the activity closes without ever showing the
        // game.
        onNewIntent(getIntent());

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ToastUtils.setImmersive(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        setContentView(R.layout.gaming_activity_runtime);
        videoController = new RtcClient();
        videoController.sendVideo = true;
        videoController.init(this, (SurfaceViewRenderer) findViewById(R.id.video_view));
        // 将 video controller 关联到游戏会话
        gameRuntime.attachController(videoController);

        pipController = new PipManager();

        // Defers the ready callback by 300 ms after the decor view is posted, so it runs once
        // layout and the video view are in place rather than inside onCreate.
        getWindow().getDecorView().postDelayed(() -> ToastUtils.onRuntimeReady(RuntimeActivity.this), 300);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        RuntimeRequest request = null;
        try {
            // A bad extra, a failed read or a value of another type all leave request null, which
            // ends the activity.
            Serializable serializable = intent == null ? null : intent.getSerializableExtra(KEY_REQUEST);
            if (serializable instanceof RuntimeRequest) {
                request = (RuntimeRequest) serializable;
            }
        } catch (Exception e) {
            XLogFileUtil.logThrowable(e);
        }
        if (request == null) {
            finish();
            return;
        }
        CpuIgnoreUtil.updateIgnoreState(this, request.gameCode);

        if (!gameRuntime.start(request)) {
            finish();
        }
    }

    @Override
    public final void onResume() {
        XLogFileUtil.logVerbose(TAG, "onResume");

        if (videoController != null) {
            videoController.setAudioFocus(false);
        }
        RuntimeRequest request = gameRuntime.getRuntimeRequest();

        ResumeSessionTask task = new ResumeSessionTask(gameRuntime);
        hangupState.cancelled = false;
        // The halt-info request is made only when the game is the user's own or the request is
        // null, halting was allowed at pause, a pause time is set, and at least 15000 ms have
        // passed. For example, pausing at 1000 and resuming at 17000 gives elapsed 16000, so the
        // request goes out and the task runs through the callback instead of at once.
        if ((request == null || request.isPlayingMyGame()) && hangupState.dismissed) {
            long now = System.currentTimeMillis();
            long pauseTime = hangupState.elapsedMillis;
            long elapsed = now - pauseTime;
            // 暂停超过 15 秒时先请求挂机信息，再执行任务
            if (pauseTime != 0L && elapsed >= 15000L && request != null) {
                HangUpCallback2 haltInfoRequest = new HangUpCallback2(hangupState,
                        RuntimeEnv.config.apiUrl + "/api/v2/users/@me/pc-halt-info", task, elapsed);
                SimpleHttp.instance.execute(haltInfoRequest);
            } else {
                // A short pause clears pauseTime, so a later resume does not count this pause
                // again.
                hangupState.elapsedMillis = 0L;
                task.run();
            }
        } else {
            task.run();
        }

        super.onResume();
    }

    @Override
    public final void onPause() {
        // In picture-in-picture the game stays visible, so pause handling is skipped: no audio
        // focus change, no hang-up state and no heartbeat change.
        if (pipController != null && ((PipManager) pipController).isInPip(this)) {
            super.onPause();
            return;
        }
        XLogFileUtil.logVerbose(TAG, "onPause");

        boolean toastShown = true;
        if (videoController != null) {
            videoController.setAudioFocus(true);
        }
        if (gameRuntime.getRuntimeRequest() != null && !gameRuntime.getRuntimeRequest().isPlayingMyGame()) {
            hangupState.cancelled = true;
        } else if (hangupState.dismissed = gameRuntime.getSettings().settings.allowHaltBackend) {
            hangupState.cancelled = true;
            hangupState.elapsedMillis = System.currentTimeMillis();
            if (!isFinishing() && gameRuntime.getRuntimeRequest() != null && gameRuntime.getRuntimeRequest().pc) {
                if (AppState.hangupTipEnabled) {
                    // Below API 29 the toast's notification service is swapped for a proxy before
                    // show(); a null service or any Throwable falls back to ToastUtils.showToast,
                    // so the tip is still shown once.
                    if (Build.VERSION.SDK_INT < 29) {
                        Toast toast = Toast.makeText(CGApp.getApplication(), null, 0);
                        toast.setText("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                        toast.setGravity(17, 0, 0);
                        // 用代理替换 Toast 的通知服务后再显示
                        try {
                            Method getService = Toast.class.getDeclaredMethod("getService");
                            getService.setAccessible(true);
                            Object service = getService.invoke(null);
                            if (service != null) {
                                Class managerClass = Class.forName("android.app.INotificationManager");
                                Object serviceProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{managerClass},
                                        (proxy, method, args) -> ToastUtils.handleToastInvoke(service, proxy, method, args));
                                Field serviceField = Toast.class.getDeclaredField("sService");
                                serviceField.setAccessible(true);
                                serviceField.set(null, serviceProxy);
                                toast.show();
                            } else {
                                toastShown = false;
                            }
                        } catch (Throwable e) {
                            toastShown = false;
                        }
                        if (!toastShown) {
                            ToastUtils.showToast("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                        }
                    } else {
                        ToastUtils.showToast("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                    }
                }
            }
        }
        // The heartbeat is rescheduled to 15000 ms on every non-PiP pause, whatever the hang-up
        // branch.
        gameRuntime.scheduleHeartbeat(15000);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        XLogFileUtil.logVerbose(TAG, "onSaveInstanceState");
        if (outState != null) {
            // pauseTime is saved so the 15 s check in onResume still works after the activity is
            // recreated.
            outState.putLong("hangup_pause_time", hangupState.elapsedMillis);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XLogFileUtil.logVerbose(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // If the key is missing, the current pauseTime is kept.
            hangupState.elapsedMillis = savedInstanceState.getLong("hangup_pause_time", hangupState.elapsedMillis);
        }
    }

    @Override
    public final void onStop() {
        XLogFileUtil.logVerbose(TAG, "onStop");
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        XLogFileUtil.logVerbose(TAG, "onDestroy");
        gameRuntime.release();
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the end of a touch gesture counts as activity here; onUserInteraction also reports
        // the start, so one gesture can call onActive more than once.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            gameRuntime.onActive();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        gameRuntime.onActive();
    }

    @Override
    public final void onBackPressed() {
        GameQuitUtil.INSTANCE.checkAndQuit(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ToastUtils.setImmersive(this);
        }
    }

    @Override
    public RtcClient getVideoSession() {
        return videoController;
    }

    @Override
    public final GamingSession get() {
        return gameRuntime;
    }

}
