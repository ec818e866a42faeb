/*
 * Drives the mobile hang-up flow from one Event. refreshCouponCornerMark sends the tip request and
 * hands the event's fields to its callbacks. fetchHangUpTimeAndShow stores the tip in cornerTips
 * and, when show is set, asks for the time left; showSettings or showFailure follows from that
 * answer. cornerTips is shared state: showSettings reads whatever the last tip fetch stored, so
 * the tip must arrive before the panel shows. The settings panel is inflated once and reused, and
 * its start button checks the minutes before startHangUp posts them as seconds.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.MobileHangUpResp;
import com.netease.android.zennorio.gaming.net.MobileHangUpTimeResp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.ball.CornerTipsErrorCallback;
import app.gaming.ball.HangUpCallback;
import app.gaming.ball.HangUpSuccessCallback;
import app.http.cache.RuntimeEnv;
import app.ui.dialog.CustomDialog;
import app.utils.ConfigStore;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;
import unnamed.HangUpClickListener;

/**
 * The mobile game's hang-up (the game keeps running on the server while the user is away, for a
 * time taken from the user's hang-up time) in the notify view: on an Event it fetches the coupon
 * corner-mark tip, then the hang-up time left (GET /api/v2/game-hang-up), and shows the settings
 * panel (minutes, start) or, with no time left, the failure dialog; a started hang-up (POST, operate
 * type 1) closes the screen through the listener.
 */
public final class MobileHangUpHandler {
    private static final String TAG = "MobileHangUpHandler";

    /**
     * Hosts the settings panel, and its context gives the Activity that the default listener
     * finishes and that the failure dialog attaches to.
     */
    public final ViewGroup parent;

    /** The latest coupon corner-mark tip; empty until fetched or when the server has none. */
    public String cornerTips = "";

    /** The settings panel, added to the parent the first time it shows. */
    public SettingsBinding settingsBinding;

    /** Told once the hang-up has started; by default it closes the game screen. */
    public HangUpListener listener;

    public interface HangUpListener {
        void onResult(MobileHangUpResp resp);
    }

    /** Asks the handler for the hang-up of a game (posted as "on_mobile_hang_out_event"). */
    public static final class Event {
        public final String gameCode;
        /** Whether the settings panel shows once the time is known (false: only the tip refreshes). */
        public final boolean show;
        /**
         * In fetchHangUpTimeAndShow it only goes into the log line of the time answer.
         */
        public final String from;

        public Event(String gameCode, boolean show, String from) {
            this.gameCode = gameCode;
            this.show = show;
            this.from = from;
        }
    }

    /** The views of gaming_mobile_hang_up_settings. */
    public static final class SettingsBinding {
        public final RelativeLayout root;
        public final TextView timeLeftText;
        public final TextView tipText;
        public final EditText minutesEdit;
        public final TextView errorText;
        public final Button startButton;

        SettingsBinding(RelativeLayout root) {
            this.root = root;
            timeLeftText = root.findViewById(R.id.gaming_hang_up_time_left_text);
            tipText = root.findViewById(R.id.gaming_hang_up_gain_time_tip_text);
            minutesEdit = root.findViewById(R.id.gaming_hang_up_edittext);
            errorText = root.findViewById(R.id.gaming_hang_up_error_text);
            startButton = root.findViewById(R.id.gaming_hang_up_start_btn);
        }
    }

    public MobileHangUpHandler(ViewGroup parent) {
        this.parent = parent;
        // The default listener finishes the Activity behind the parent's context; a caller can
        // replace the field to react in another way.
        this.listener = resp -> {
            Activity activity = ViewUtils.getActivity(parent.getContext());
            // When no Activity is found, nothing is closed.
            if (activity != null) {
                activity.finish();
            }
        };
    }

    /** Fetches the coupon corner-mark tip for mobile games, then the hang-up time of the event's game. */
    public void refreshCouponCornerMark(Event event) {
        SimpleHttp.GetRequest<SimpleHttp.Response> request = new SimpleHttp.GetRequest<SimpleHttp.Response>(
                RuntimeEnv.format("/api/v2/coupon_corner_mark?game_type=%s", "mobile")) {
        };
        // The request carries no game, so both callbacks are given the event's game code, show
        // flag and source to continue with.
        request.successListener = new HangUpCallback(this, event.gameCode, event.show, event.from);
        request.failureCallback = new CornerTipsErrorCallback(this, event.gameCode, event.show, event.from);
        SimpleHttp.instance.execute(request);
    }

    /** Keeps the tip and asks for the hang-up time left; shows the panel or the failure dialog when asked to. */
    public void fetchHangUpTimeAndShow(String gameCode, boolean show, String from, String tip) {
        // A null tip is stored as empty so the panel's tip line shows nothing; the tip is kept
        // even when show is false, which is how an Event with show false only refreshes it.
        cornerTips = tip == null ? "" : tip;
        if (!show) {
            return;
        }
        SimpleHttp.GetRequest<MobileHangUpTimeResp> request = new SimpleHttp.GetRequest<MobileHangUpTimeResp>(
                RuntimeEnv.format("/api/v2/game-hang-up?game_code=%s", gameCode)) {
        };
        request.resultCallback = resp -> {
            XLogFileUtil.logInfo(TAG, "hang-up time left " + resp.getLeftTime() + ", from " + from);
            // Any positive left time, even one second, opens the panel; zero or negative opens the
            // failure dialog.
            if (resp.getLeftTime() > 0) {
                showSettings(gameCode, resp);
            } else {
                showFailure(gameCode);
            }
        };
        // A failed time request only toasts: the server's message, or the local failure string
        // when that message is empty.
        request.failureCallback = (code, msg) -> ToastUtils.showToast(TextUtils.isEmpty(msg)
                ? CGApp.getResources().getString(R.string.gaming_hang_up_failed) : msg);
        SimpleHttp.instance.execute(request);
    }

    public void showSettings(String gameCode, MobileHangUpTimeResp resp) {
        // Inflated against the parent for its layout params but not attached, then added once;
        // later calls reuse the same views.
        if (settingsBinding == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_mobile_hang_up_settings, parent, false);
            settingsBinding = new SettingsBinding((RelativeLayout) view);
            parent.addView(view);
        }
        // Seconds to whole minutes rounded up: 150 seconds gives 2.5, so 3 minutes; 60 seconds
        // gives exactly 1.
        int minutesLeft = (int) Math.ceil(resp.getLeftTime() / 60.0f);
        settingsBinding.timeLeftText.setText(CGApp.getResources().getString(R.string.gaming_hang_up_time_left, minutesLeft));
        settingsBinding.tipText.setText(cornerTips);
        // Clears a message left from an earlier try on this reused panel.
        settingsBinding.errorText.setText("");
        settingsBinding.root.setVisibility(View.VISIBLE);
        // The click lambda captures this call's gameCode and minutesLeft.
        ViewUtils.setOnClickFast(settingsBinding.startButton, v -> {
            int minutes;
            try {
                // Trimmed so spaces around the number are accepted; empty, non-numeric or
                // beyond-int text throws and counts as 0, which fails the check below.
                minutes = Integer.parseInt(settingsBinding.minutesEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                minutes = 0;
            }
            // The accepted range is 1 to minutesLeft inclusive: with minutesLeft 3, typing 3
            // passes and 4 shows the error.
            if (minutes <= 0 || minutes > minutesLeft) {
                settingsBinding.errorText.setText(R.string.gaming_hang_up_typo_error);
                return;
            }
            // Minutes go to the server as seconds: 3 becomes 180.
            startHangUp(gameCode, minutes * 60);
        });
    }

    /** Starts the hang-up for that many seconds. */
    public void startHangUp(String gameCode, int timeSeconds) {
        SimpleHttp.PostRequest<SimpleHttp.Response> request = new SimpleHttp.PostRequest<SimpleHttp.Response>(
                RuntimeEnv.config.apiUrl + "/api/v2/game-hang-up") {
        };
        request.params.put("operate_type", 1);
        request.params.put("game_code", gameCode);
        request.params.put("hang_up_time", timeSeconds);
        // On success the callback gets this handler and the seconds that were asked for.
        request.resultCallback = new HangUpSuccessCallback<>(this, timeSeconds);
        // A failure keeps the panel open with the reason in its error line, so the user can edit
        // the minutes and press start again.
        request.failureCallback = (code, msg) -> {
            XLogFileUtil.logError(TAG, "startHangUp failed, " + code + " " + msg);
            settingsBinding.errorText.setText(TextUtils.isEmpty(msg)
                    ? CGApp.getResources().getString(R.string.gaming_hang_up_failed) : msg);
        };
        SimpleHttp.instance.execute(request);
    }

    /** No hang-up time left: the failure dialog, in the texts the server's settings give. */
    public void showFailure(String gameCode) {
        Activity activity = ViewUtils.getActivity(parent.getContext());
        // Without an Activity no dialog can be shown, so nothing happens.
        if (activity == null) {
            return;
        }
        ConfigStore texts = ConfigStore.instance;
        // One config scene holds the dialog's three texts; each getConfigString call is given a
        // local string to fall back on.
        String scene = "hang_up_function_failure";
        CustomDialog dialog = new CustomDialog(activity, com.netease.android.zennorio.commonui.R.style.AppTheme_DialogTheme);
        dialog.layoutRes = R.layout.gaming_mobile_hang_up_failure;
        dialog.windowMode = BaseDialog.WindowMode.WRAP;
        dialog.cancelable = true;
        // create() runs after layoutRes is set and before the lookups, so the layout's views exist
        // to be found.
        dialog.create();
        ((TextView) dialog.findViewById(R.id.gaming_hang_up_disable_free_user_msg)).setText(texts.getConfigString(scene,
                "hang_up_function_failure_text", CGApp.getResources().getString(R.string.gaming_hang_up_no_time_condition)));
        Button first = dialog.findViewById(R.id.gaming_hang_up_disable_free_user_cancel);
        first.setText(texts.getConfigString(scene, "hang_up_function_failure_button1", CGApp.getResources().getString(R.string.common_ok)));
        Button second = dialog.findViewById(R.id.gaming_hang_up_disable_free_user_sure);
        second.setText(texts.getConfigString(scene, "hang_up_function_failure_button2",
                CGApp.getResources().getString(R.string.gaming_self_help_hang_up)));
        // Both buttons share one owner built for this game; their listeners differ only by the
        // number they carry.
        MobileHangUpHandler$e owner = new MobileHangUpHandler$e(gameCode);
        first.setOnClickListener(new HangUpClickListener(1, dialog, owner));
        second.setOnClickListener(new HangUpClickListener(0, dialog, owner));
        dialog.show();
    }
}
