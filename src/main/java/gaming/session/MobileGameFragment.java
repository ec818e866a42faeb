/*
 * Fragment that runs one mobile cloud-gaming session. onCreateView takes a RuntimeRequest from the
 * request argument and starts the GamingRuntime with it, finishing the host activity when the
 * request is missing or the start fails. It then builds the RtcClient video view, attaches it to
 * the session and sends a FragmentHangUpQuitRequest. Lifecycle callbacks move audio focus and call
 * resume, scheduleHeartbeat and release on the session, and input callbacks route back, keyboard
 * and touch events to it.
 */
package gaming.session;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.input.mapping.KeyboardEventMapper;
import app.input.mapping.MouseEventMapper;
import app.gaming.session.DeviceHub;
import app.gaming.session.GamingSession;
import app.gaming.session.GamingRuntime;
import app.gaming.session.SessionHolder;
import app.gaming.menu.MobileMenuHandler;
import app.xlog.XLogFileUtil;
import app.http.cache.RuntimeEnv;
import app.ui.base.BaseFragment;
import app.base.ui.ContainerHost;
import app.rtc.RtcClient;
import app.core2.UpgradeManager;

import java.io.Serializable;

import org.webrtc.SurfaceViewRenderer;

public class MobileGameFragment extends BaseFragment implements ContainerHost, SessionHolder, GamingSession.VideoSessionProvider {

    public final GamingSession gamingSession = new GamingRuntime();
    public final KeyboardEventMapper keyEventHandler = new KeyboardEventMapper();

    /**
     * Stays null until onCreateView, which is why the lifecycle methods check it before use.
     */
    public RtcClient videoPlayer;

    /**
     * -1 matches none of the Configuration orientation constants, so the first
     * onConfigurationChanged call always acts.
     */
    public int orientation = -1;

    /**
     * A down press of a virtual or device-less back key sets this, and the matching release clears
     * it, so a release without a press posts nothing.
     */
    public boolean backPressed;

    @Override
    public void handleActivityResult(final int request, final int result, final Intent data) {
        UpgradeManager.versionChecker.onActivityResult(request, result, data);

        if (gamingSession.getMetrics() != null) {
            gamingSession.getMetrics().onActivityResult(request, result, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no impl
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        XLogFileUtil.logVerbose("MobileFragment", "onCreateView");
        Bundle arguments = getArguments();
        Serializable extras = null;
        if (arguments != null) {
            // Reading the argument can throw. The error is logged and extras stays null, which
            // leads to finishing the activity below.
            try {
                extras = arguments.getSerializable("request");
            } catch (Exception e) {
                XLogFileUtil.logThrowable(e);
            }
        }

        // finish() does not end this method: the view is still inflated, the player created and
        // the view returned. The hang-up request is skipped if the session holds no runtime
        // request.
        if ((extras instanceof RuntimeRequest) && gamingSession.start((RuntimeRequest) extras)) {
            // started game
        } else {
            baseActivity.finish();
        }

        View view = inflater.inflate(R.layout.gaming_mobile_activity, container, false);
        // Keeps the screen on and points the volume keys at the music stream; onDestroyView undoes
        // only the screen flag.
        setupWindow();
        videoPlayer = new RtcClient();
        videoPlayer.init(baseActivity, (SurfaceViewRenderer) view.findViewById(R.id.video_view));
        gamingSession.attachController(videoPlayer);
        if (gamingSession.getRuntimeRequest() != null) {
            String gameCode = gamingSession.getRuntimeRequest().gameCode;
            // Sent on each view creation that has a runtime request, to the configured API base
            // URL plus /api/v2/game-hang-up.
            FragmentHangUpQuitRequest request = new FragmentHangUpQuitRequest(this, RuntimeEnv.config.apiUrl + "/api/v2/game-hang-up", gameCode);
            SimpleHttp.instance.execute(request);
        }
        return view;
    }

    @Override
    public final void onPause() {
        XLogFileUtil.logVerbose("MobileFragment", "onPause");
        super.onPause();
    }

    @Override
    public final void onResume() {
        XLogFileUtil.logVerbose("MobileFragment", "onResume");
        if (videoPlayer != null) {
            videoPlayer.setAudioFocus(false);
        }
        gamingSession.resume();
        super.onResume();
    }

    @Override
    public final void onStop() {
        XLogFileUtil.logVerbose("MobileFragment", "onStop");
        if (videoPlayer != null) {
            videoPlayer.setAudioFocus(true);
        }
        // The session is told to schedule its heartbeat with the value 15000 before the base class
        // stops. The resume call in onResume is the matching step when the fragment returns.
        gamingSession.scheduleHeartbeat(15000);
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation == newConfig.orientation) {
            return;
        }
        // Landscape turns video rotation off and portrait turns it on. Any other orientation only
        // updates the stored value below.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoPlayer != null) {
                videoPlayer.setVideoRotation(false);
                videoPlayer.updateConstraintRatio();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoPlayer != null) {
                videoPlayer.setVideoRotation(true);
                videoPlayer.updateConstraintRatio();
            }
        }
        orientation = newConfig.orientation;
    }

    @Override
    public final void onDestroy() {
        XLogFileUtil.logVerbose("MobileFragment", "onDestroy");
        // By this point onDestroyView has already cleared the keep-screen-on flag, and the session
        // is released before the base class tears down.
        gamingSession.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        cleanupWindow();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        XLogFileUtil.logVerbose("MobileFragment", "onSaveInstanceState");
    }

    @Override
    public final boolean onBackPressed() {
        ((DefaultEventBus) EventBuses.globalBus).post(new MobileMenuHandler.BackPressEvent());
        return true;
    }

    @Override
    public boolean onMotionEvent(final MotionEvent event) {
        // Only an up or a cancel marks the session active, and returning false lets the event
        // continue to other handlers.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            gamingSession.onActive();
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(final KeyEvent event) {
        if (event == null) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back key from a real device goes to MouseEventMapper, while a virtual or
            // device-less one becomes a BackPressEvent on release. Either way true is returned, so
            // the key is consumed.
            if (event.getDevice() != null && !event.getDevice().isVirtual()) {
                MouseEventMapper.handleBackKey(gamingSession, event);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && backPressed) {
                backPressed = false;
                ((DefaultEventBus) EventBuses.globalBus).post(new MobileMenuHandler.BackPressEvent());
            }
            return true;
        } else if (DeviceHub.isGamepad(event.getDevice())) {
            // gamepad events are not handled here
            return false;
        } else if (DeviceHub.isPhysicalKeyboard(event.getDevice())) {
            // Physical keyboard keys are mapped into the session, and the mapper's result decides
            // whether the event is consumed.
            return keyEventHandler.handleKeyboardEvent(gamingSession, event);
        } else {
            return false;
        }
    }

    @Override
    public final GamingSession get() {
        return gamingSession;
    }

    @Override
    public RtcClient getVideoSession() {
        return videoPlayer;
    }

    @Override
    public void onBackPressedHandled() {
        // Marks the session active once a back press is handled, as a touch release does.
        gamingSession.onActive();
    }

    private void setupWindow() {
        Activity activity = baseActivity;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void cleanupWindow() {
        // Clears only the keep-screen-on flag and leaves the volume control stream set in
        // setupWindow as it is.
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
