/*
 * Builds one labelled on/off row whose meaning comes from the Type attribute, values 1 to 7:
 * network display, haptic feedback, halting the backend, 60 fps, key names, microphone and
 * floating-ball hiding. A single checked-change listener routes each toggle by type to the gaming
 * session settings, global event bus posts, stored preferences and reports. The constructor sets
 * the starting state for types 4 to 7, while updateFromSetting sets types 1, 2, 3 and 6 from a
 * settings response. For type 3 the help icon carries a prompt string as its tag, which a click
 * sends out as an HtmlEvent.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.view.SwitchButton;
import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.input.mapping.InputLayoutUtils;
import app.gaming.session.GamingSession;
import app.gaming.menu.GamingMenu;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.rtc.RtcClient;
import app.webrtc.camera.ViewUtils;
import app.ui.dialog.DialogFactory;
import app.utils.AppInfoUtils;

import java.util.HashMap;

import common.util.ToastUtils;

/**
 * 设置的 switch 按钮显示区域
 */
public final class MenuSwitchView extends LinearLayout {
    public SwitchButton switchButton = null;
    /**
     * Defaults to 1, the network switch, when the layout gives no Type.
     */
    public int switchType = 1;
    public View helpView;
    public TextView hintText;

    public MenuSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        String text = "";
        String hint = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuSwitchView);
            if (typedArray != null) {
                switchType = typedArray.getInt(R.styleable.MenuSwitchView_Type, switchType);
                // getString gives null when the attribute is missing; setText then shows an empty
                // label.
                text = typedArray.getString(R.styleable.MenuSwitchView_Title);
                hint = typedArray.getString(R.styleable.MenuSwitchView_Hint);
                typedArray.recycle();
            }
        }

        final View parentView = LayoutInflater.from(context).inflate(R.layout.gaming_menu_switch_view, this, true);
        final GamingSession session = ToastUtils.getGamingSession(context);
        TextView tv = parentView.findViewById(R.id.gaming_view_menu_switch_text);
        tv.setText(text);
        hintText = parentView.findViewById(R.id.gaming_view_menu_switch_hint);
        hintText.setText(hint);
        switchButton = parentView.findViewById(R.id.gaming_view_menu_switch_button);
        // isUser separates taps from programmatic setChecked calls; several cases only act or
        // report on taps.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked, isUser) -> {

            if (buttonView.getContext() == null) {
                return;
            }
            switch (switchType) {
                case 1: {
                    ((DefaultEventBus) EventBuses.globalBus).post(new NotifyDialogView.NetStatus(isChecked));
                    session.getSettings().setShowNetwork(session, isChecked, isUser);
                    break;
                }
                case 2: {
                    // The static flag updates input haptics right away, while the session settings
                    // keep the value.
                    InputLayoutUtils.hapticEnabled = isChecked;
                    session.getSettings().setVibrationSwitch(session, isChecked);
                    break;
                }
                case 3: {
                    session.getSettings().setAllowHaltBackend(session, isChecked);
                    ToastUtils.showToast(isChecked ? R.string.gaming_menu_allow_halt_backend : R.string.gaming_menu_disallow_halt_backend);
                    break;
                }
                case 4: {
                    // Devices that cannot decode 60 fps refuse the switch: the button is turned
                    // back off on a later UI pass rather than inside this callback, and return
                    // skips the frame-rate change.
                    if (isChecked && !AppInfoUtils.supportsHd60Decoding()) {
                        ToastUtils.showToast(R.string.gaming_menu_siwtch_high_fps);
                        post(() -> switchButton.setChecked(false));
                        return;
                    }
                    hintText.setVisibility(isChecked ? VISIBLE : GONE);
                    // Frame rate toggles between exactly 60 and 30; the hint row shows only while
                    // 60 is on.
                    session.setFrameRate(isChecked ? 60 : 30);
                    ToastUtils.setHighFpsEnabled(getContext(), isChecked);
                    break;
                }
                case 5: {
                    ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyNameVisibleEvent(isChecked));
                    ToastUtils.setKeyNameVisible(getContext(), isChecked);
                    // Only taps are reported, so restoring state from preferences sends no
                    // key_name_switch event.
                    if (isUser) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("show", isChecked);
                        ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("key_name_switch", params);
                    }
                    break;
                }
                case 6: {
                    if (isUser) {
                        // Checked means the microphone is on, so mute is the inverse: switching
                        // off gives mute true.
                        boolean mute = !isChecked;
                        // A false return from setMicrophoneMuted leads to a permission request; the mute
                        // is tried again only once permission is granted.
                        if (!ViewUtils.setMicrophoneMuted(getContext(), mute)) {
                            // no microphone permission yet: request it first
                            Activity activity = ViewUtils.getViewActivity(this);
                            // The first callback shows the rationale: with no activity to host a
                            // dialog it resolves straight away, otherwise OK resolves and Cancel
                            // rejects. The second handles the outcome.
                            ServiceRegistry.getService(CaptchaService.class).requestPermission(
                                    Manifest.permission.RECORD_AUDIO,
                                    r -> {
                                        if (activity == null) {
                                            r.resolve(true);
                                        } else {
                                            DialogFactory.INSTANCE.createOkCancelDialog(
                                                    activity,
                                                    R.string.common_permission_audio_title,
                                                    R.string.common_permission_audio_request_tip,
                                                    v -> r.resolve(true),
                                                    v -> r.reject(null)).show();
                                        }
                                    },
                                    r -> {
                                        if (r.isGranted()) {
                                            if (ViewUtils.setMicrophoneMuted(getContext(), mute)) {
                                                ToastUtils.showToast(mute ? R.string.gaming_audio_mute_mic : R.string.gaming_audio_unmute_mic);
                                                reportMicrophone(session, mute);
                                            }
                                        } else {
                                            // Denial leaves the mute call unapplied, so the button
                                            // is reverted off.
                                            ToastUtils.showToast(R.string.gaming_audio_permission_forbid);
                                            post(() -> switchButton.setChecked(false));
                                        }
                                    },
                                    activity
                            );
                        } else {
                            ToastUtils.showToast(mute ? R.string.gaming_audio_mute_mic : R.string.gaming_audio_unmute_mic);
                            reportMicrophone(session, mute);
                        }
                    }
                    break;
                }
                case 7: {
                    if (isUser) {
                        ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallCombineEvent(isChecked));
                        // Checked means hidden: the bus event and the stored flag both take
                        // isChecked as the hidden state, and the report name follows it.
                        ToastUtils.setFloatingBallHidden(getContext(), isChecked);

                        HashMap<String, Object> eventMap = new HashMap<>();
                        RuntimeRequest request = session.getRuntimeRequest();
                        if (request != null) {
                            eventMap.put("game_code", request.gameCode);
                        }
                        // 统计上报：按钮
                        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal(isChecked ? "floating_ball_hide" : "floating_ball_show", eventMap);
                    }
                    break;
                }
            }
        });

        helpView = parentView.findViewById(R.id.gaming_view_menu_switch_help);
        // The tag is set only in updateFromSetting for type 3; without a String tag the click does
        // nothing.
        helpView.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof String) {
                ((DefaultEventBus) EventBuses.globalBus).post(new GamingMenu.HtmlEvent((String) tag));
            }
        });

        // Types 4, 5 and 7 take their starting state from local storage here, not from
        // updateFromSetting. Type 4 reads high_fps and type 7 hide_floating_ball from the
        // gaming_keyboard_shortcut preferences, both defaulting to false.
        if (switchType == 4) {
            Context ctx = getContext();
            boolean highFps = ctx != null
                    && ctx.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE).getBoolean("high_fps", false);
            if (switchButton != null) {
                switchButton.setChecked(highFps);
            }
            if (hintText != null) {
                hintText.setVisibility(highFps ? VISIBLE : GONE);
            }
        } else if (switchType == 5) {
            if (switchButton != null) {
                switchButton.setChecked(ToastUtils.isKeyNameVisible(getContext()));
            }
        } else if (switchType == 6) {
            // The microphone row is visible only when the RTC client exists and is audio only;
            // updateFromSetting skips the row while hidden.
            RtcClient rtc = ViewUtils.getShortcutPrefs(getContext());
            setVisibility(rtc != null && rtc.audioOnly ? VISIBLE : GONE);
        } else if (switchType == 7) {
            if (switchButton != null) {
                Context ctx = getContext();
                switchButton.setChecked(ctx != null
                        && ctx.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE).getBoolean("hide_floating_ball", false));
            }
        }
    }

    /**
     * apply is the mute value, so true reports microphone_off. With no runtime request the
     * game_code text is empty.
     */
    public final void reportMicrophone(GamingSession session, boolean apply) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportTexts(
                apply ? "microphone_off" : "microphone_on",
                new String[]{"game_code", session.getRuntimeRequest() != null ? session.getRuntimeRequest().gameCode : ""}
        );
    }

    /**
     * Applies settings to types 1, 2, 3 and 6; other types ignore the call.
     */
    public final void updateFromSetting(CommonSettingResponse settings) {
        switch (switchType) {
            case 1:
                if (switchButton != null) {
                    switchButton.setChecked(settings.showNetwork);
                }
                break;
            case 2:
                if (switchButton != null) {
                    switchButton.setChecked(settings.isHapticFeedback());
                }
                break;
            case 3: {
                if (switchButton != null) {
                    switchButton.setChecked(settings.isAllowHaltBackend());
                }
                // The prompt is read from the session's cached settings, not from the argument,
                // and an empty prompt hides the help icon while keeping its space.
                if (helpView != null && getContext() != null) {
                    String prompt = ToastUtils.getGamingSession(getContext()).getSettings().settings.getAllowHaltPrompt();
                    helpView.setTag(prompt);
                    helpView.setVisibility(TextUtils.isEmpty(prompt) ? INVISIBLE : VISIBLE);
                }
                break;
            }
            case 6:
                // A hidden microphone row is left alone; otherwise its state follows whether the
                // microphone is enabled now.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                if (switchButton != null) {
                    switchButton.setChecked(ViewUtils.isMicEnabled(getContext()));
                }
                break;
            default:
        }
    }
}
