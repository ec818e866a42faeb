/*
 * Shows a simple on-screen keyboard over the game input view. It switches between a text pad, a
 * number pad and a local system-IME pad. It hides or shows itself when a keyboard config event on
 * the global bus selects or drops the simple keyboard type. showPad inflates each pad layout the
 * first time that type is needed and afterwards only toggles its visibility. A floating shortcut
 * icon, switched on or off through shared preferences, reappears while the keyboard is hidden and
 * posts the event that reopens it; visibility changes go to the gaming session through setShown,
 * and bus subscriptions last only while the view is attached.
 */
package com.netease.android.zennorio.gaming.Input;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.android.zennorio.commonui.view.SwitchButton;
import com.netease.android.zennorio.gaming.Input.virtualview.VirtualButton;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;

import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;
import app.input.mapping.LocalKeyboardView;
import app.input.mapping.VirtualKeyboardDelegate;
import app.ui.widget.KeyboardUtils;
import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;
import app.webrtc.camera.ViewUtils;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

import common.util.ToastUtils;

/**
 * 简易虚拟键盘View
 * 可切换文字键盘、数字键盘和本地输入法
 */
@SuppressLint("ViewConstructor")
public final class VirtualSimpleKeyBoardView extends FrameLayout {
    // 当前选择的键盘类型 文字、数字或本地键盘
    public PadType padType = PadType.TEXT;
    // 大小写锁定
    public boolean capsLock = false;

    //文字键盘
    public View textLayout;
    //数字键盘
    public View numberLayout;

    //包含使用本地输入法入口的父view
    public View useLocalParent;

    //本地键盘（安卓自带输入法）
    public LocalKeyboardView localPad;

    //快捷悬浮球icon
    public final ShortcutButton shortcut;

    /**
     * Last visibility value sent to the session by setShown; compared there so an unchanged value
     * is not sent again.
     */
    public boolean shown = false;

    /**
     * Set once by setFirstPadType, so synced settings choose the starting pad only on the first
     * sync that arrives while hidden; later syncs keep the user's choice.
     */
    public boolean firstPadTypeSet = false;//首次根据受控指定设置PadType；

    /**
     * virtual is true for the two drawn pads and false only for LOCAL; showPad compares it to
     * decide when a switch between drawn and system input is reported.
     */
    public enum PadType {
        TEXT, NUMBER, LOCAL(false);

        public boolean virtual = true;

        PadType() {
        }

        PadType(boolean virtual) {
            this.virtual = virtual;
        }

        public boolean isVirtual() {
            return virtual;
        }
    }

    // 快捷悬浮球
    public static final class ShortcutButton {

        public final ImageView icon;
        public boolean shortcutEnabled = false;
        public boolean shouldShowToast = false;

        /**
         * Adds a 40dp icon to the bottom-end corner of the input view with 4dp margins. Its first
         * visibility comes from the stored preference, which also refreshes shortcutEnabled.
         * Tapping posts the keyboard config event that on(ConfigEvent) handles, opening the simple
         * keyboard.
         */
        public ShortcutButton(InputView view, VirtualKeyboardDelegate delegate) {
            icon = new ImageView(view.getContext());
            icon.setImageResource(R.drawable.gaming_keyboard_shortcut);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(40.0F), ViewUtils.dpToPx(40.0F), Gravity.BOTTOM | Gravity.END);
            params.bottomMargin = ViewUtils.dpToPx(4.0F);
            params.rightMargin = ViewUtils.dpToPx(4.0F);
            view.addView(icon, params);
            icon.setVisibility(isShortcutEnabled() ? View.VISIBLE : View.GONE);
            icon.setOnClickListener(v -> {
                ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyBoardConfig(InputView.KeyBoardType.SIMPLE_KEYBOARD, InputView.MouseType.NONE));
            });
        }

        /**
         * Persists the switch state. Turning it off hides the icon at once, while turning it on
         * leaves the icon hidden until on(ConfigEvent) next closes the keyboard.
         */
        public static void setShortcutEnabled(ShortcutButton shortcutButton, boolean value) {
            shortcutButton.shortcutEnabled = value;
            if (!value) {
                shortcutButton.icon.setVisibility(View.GONE);
            }

            if (shortcutButton.icon.getContext() != null) {
                shortcutButton.icon.getContext().getSharedPreferences("gaming_keyboard_shortcut", 0).edit().putBoolean("gaming_keyboard_shortcut", value).apply();
                // The "f" flag defaults to true and is written false on the first disable, so
                // shouldShowToast is raised only the first time the shortcut is ever turned off.
                boolean isFirstShortJoy = false;
                if (!value) {
                    SharedPreferences sharedPreferences = shortcutButton.icon.getContext().getSharedPreferences("gaming_keyboard_shortcut", 0);
                    isFirstShortJoy = sharedPreferences.getBoolean("f", true);
                    if (isFirstShortJoy) {
                        sharedPreferences.edit().putBoolean("f", false).apply();
                    }
                }
                if (isFirstShortJoy) {
                    shortcutButton.shouldShowToast = true;
                }
            }
        }

        /**
         * Re-reads the stored flag on each call (true when never written) and caches it in
         * shortcutEnabled, which on(ConfigEvent) reads directly; returns false without a context.
         */
        public final boolean isShortcutEnabled() {

            if (icon.getContext() == null) {
                return false;
            }
            shortcutEnabled = icon.getContext().getSharedPreferences("gaming_keyboard_shortcut", 0).getBoolean("gaming_keyboard_shortcut", true);
            return shortcutEnabled;
        }
    }

    public final GamingSession gameSession;

    /**
     * Attaches itself full-size to the parent input view and starts hidden; the shortcut icon is
     * added to the parent, so it can stay visible while this view is gone.
     */
    public VirtualSimpleKeyBoardView(InputView parent) {
        super(parent.getContext());
        gameSession = ToastUtils.getGamingSession(getContext());
        shortcut = new ShortcutButton(parent, null);
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        setVisibility(GONE);
        parent.addView(this, new FrameLayout.LayoutParams(-1, -1));
        // force makes the initial hidden state reach the session even though shown already starts
        // false.
        setShown(false, true);
    }

    /**
     * Reports only when the keyboard is hidden or the switch crosses between drawn and local
     * input: TEXT to NUMBER while visible reports nothing, TEXT to LOCAL reports "owninput".
     */
    public final void showPad(PadType type) {
        if (getVisibility() == GONE || this.padType.isVirtual() != type.isVirtual()) {
            Reporter reporter = UpgradeManager.getDownloader();
            String eventName = type.isVirtual() ? "virtualinput" : "owninput";
            ((ReporterImpl) reporter).reportV2Normal(eventName, null);
        }
        this.padType = type;

        // Inflated into this frame once; the listeners wired here stay for the life of the view.
        if (this.padType == PadType.TEXT && this.textLayout == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_keyborad_text, this);
            this.textLayout = findViewById(R.id.gaming_view_keyboard_text);
            // Toggles the local caps flag, pushes it to the shared modifier state for the session
            // and broadcasts the new state so virtual keys can update.
            findViewById(R.id.gaming_view_keyboard_text_caps_lock).setOnClickListener(v -> {
                capsLock = !capsLock;
                InputLayoutUtils.getModifierState().setCapsLock(capsLock, ToastUtils.getGamingSession(getContext()));
                ((DefaultEventBus) EventBuses.globalBus).post(new VirtualButton.CapitalState(capsLock));
            });
            findViewById(R.id.gaming_view_keyboard_text_quit).setOnClickListener(this::onQuitClick);
            findViewById(R.id.gaming_view_keyboard_text_number).setOnClickListener(v -> showTextOrNumberPad(false));
            findViewById(R.id.gaming_view_keyboard_text_shift).setOnClickListener(VirtualSimpleKeyBoardView::onShiftClick);
            findViewById(R.id.gaming_view_keyboard_text_use_local).setOnClickListener(v -> showLocalPad());
            useLocalParent = findViewById(R.id.gaming_view_keyboard_text_use_local_parent);
            // The local IME entry shows only when session settings enable the native IME;
            // on(SettingsEvent) keeps it in step later.
            useLocalParent.setVisibility(gameSession.getSettings().settings.enableNativeIme
                    ? View.VISIBLE : View.GONE);
            SwitchButton shortCut = findViewById(R.id.gaming_view_keyboard_text_short_cut);
            shortCut.setChecked(shortcut.isShortcutEnabled());
            // The in-pad switch writes through setShortcutEnabled, so the choice is stored in
            // preferences.
            shortCut.setOnCheckedChangeListener((view, isChecked, byUser) -> ShortcutButton.setShortcutEnabled(shortcut, isChecked));
        }
        if (textLayout != null) {
            this.textLayout.setVisibility(this.padType == PadType.TEXT ?
                    VISIBLE : GONE);
        }

        if (this.padType == PadType.NUMBER && this.numberLayout == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_keyborad_number, this);
            this.numberLayout = findViewById(R.id.gaming_view_keyboard_number);
            findViewById(R.id.gaming_view_keyboard_number_quit).setOnClickListener(this::onQuitClick);
            findViewById(R.id.gaming_view_keyboard_number_back).setOnClickListener(view -> showTextOrNumberPad(true));
        }
        if (numberLayout != null) {
            this.numberLayout.setVisibility(this.padType == PadType.NUMBER ?
                    View.VISIBLE : GONE);
        }

        // Created on first use, with a delegate wrapping this view as the listener for its key
        // output.
        if (this.padType == PadType.LOCAL && this.localPad == null) {
            this.localPad = new LocalKeyboardView(this);
            localPad.setOnLocalKeyboardListener(new VirtualKeyboardDelegate(this));
        }

        if (this.localPad != null) {
            if (this.padType == PadType.LOCAL) {
                localPad.setVisibility(VISIBLE);
                // The input gets focus before showKeyboard so the system keyboard has a target.
                localPad.input.requestFocus();
                KeyboardUtils.showKeyboard(localPad.input);
            } else {
                localPad.hide();
            }
        }
    }

    /**
     * Selecting SIMPLE_KEYBOARD reopens the last pad; any other type closes the keyboard and, if
     * enabled, shows the shortcut icon instead.
     */
    @Subscribe("on_apply_key_board_change")
    public void on(InputView.ConfigEvent configEvent) {
        boolean applyHide = InputView.KeyBoardType.SIMPLE_KEYBOARD
                .equals(configEvent.config.keyBoardType);
        if (applyHide) {
            // showPad runs before the visibility check, so its report still sees the view as
            // hidden on first open.
            showPad(this.padType);
            if (getVisibility() == GONE) {
                // Reapplies the remembered caps state, because onQuitClick turns caps lock off in
                // the shared modifier state.
                InputLayoutUtils.modifierState.setCapsLock(capsLock, ToastUtils.getGamingSession(getContext()));
                // The local pad appears without a fade while drawn pads fade in over 300 ms.
                ViewUtils.fadeIn(this, padType == PadType.LOCAL ? 0 : 300);
                setShown(true, false);
            }
        } else {
            if (getVisibility() == VISIBLE) {
                ViewUtils.fadeOut(this);
            }
            setShown(false, false);
        }
        setVisibility(applyHide ? View.VISIBLE : View.GONE);

        // With the shortcut disabled, closing the keyboard shows a one-time hint driven by
        // shouldShowToast from setShortcutEnabled.
        if (!shortcut.shortcutEnabled) {
            if (!applyHide && shortcut.shouldShowToast) {
                shortcut.shouldShowToast = false;
                ToastUtils.showToast("悬浮球菜单中可以唤起虚拟键盘");
            }
        } else {
            if (!applyHide) {
                // Keeps the icon above the other children of the input view once the keyboard
                // closes.
                shortcut.icon.bringToFront();
                if (shortcut.icon.getVisibility() == GONE) {
                    ViewUtils.fadeIn(shortcut.icon, 300);
                }
                shortcut.icon.setVisibility(VISIBLE);
            } else {
                if (shortcut.icon.getVisibility() == VISIBLE) {
                    ViewUtils.fadeOut(shortcut.icon);
                }
                shortcut.icon.setVisibility(GONE);
            }
        }
    }

    public final void showLocalPad() {
        showPad(PadType.LOCAL);
    }

    public final void showTextOrNumberPad(boolean isText) {
        showPad(isText ? PadType.TEXT : PadType.NUMBER);
    }

    /**
     * Sends 1 for shown or 0 for hidden, only when the value changes unless force is set.
     */
    public final void setShown(boolean value, boolean force) {
        if (this.shown != value || force) {
            this.shown = value;
            gameSession.sendInput(136, value ? 1 : 0);
        }
    }

    /**
     * Presses shift, sends the control key with shift through the modifier state, then queues
     * delayed control and shift inputs carrying the updated state.
     */
    public static void onShiftClick(View view) {
        InputLayoutUtils.ModifierState modifierState = InputLayoutUtils.modifierState;
        GamingSession gameSession = ToastUtils.getGamingSession(view.getContext());
        modifierState.pressShift(gameSession);
        modifierState.sendKeyWithShift(17, "control", 6, gameSession);
        gameSession.sendInputDelayed(105, 17, "control", modifierState.state);
        // 清除状态中的位4
        modifierState.state = (modifierState.state | 4) ^ 4;
        gameSession.sendInputDelayed(105, 16, "shift", modifierState.state);
    }

    /**
     * Turns caps lock off and releases shift if held before posting a refresh, so no modifier
     * stays down after quitting.
     */
    public final void onQuitClick(View view) {
        InputLayoutUtils.ModifierState modifierState = InputLayoutUtils.modifierState;
        GamingSession gameSession = ToastUtils.getGamingSession(getContext());
        modifierState.setCapsLock(false, gameSession);
        if (modifierState.isShiftDown()) {
            modifierState.releaseShift(gameSession);
        }
        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.RefreshEvent());
    }

    /**
     * Keeps the native IME entry in step with synced settings and lets the first sync pick the
     * starting pad.
     */
    @Subscribe("on_common_setting_sync_event")
    public void on(CommonSettingsManager.SettingsEvent settingsEvent) {
        if (useLocalParent != null) {
            useLocalParent.setVisibility(settingsEvent.settings.enableNativeIme
                    ? View.VISIBLE : View.GONE);
        }
        setFirstPadType(settingsEvent.settings);
    }

    /**
     * Runs at most once and only while hidden: LOCAL when the native IME is both enabled and
     * preferred first, otherwise TEXT; the next opening of the keyboard shows that pad.
     */
    private void setFirstPadType(CommonSettingResponse settings) {
        if (!firstPadTypeSet && getVisibility() != VISIBLE) {
            firstPadTypeSet = true;
            this.padType = settings.enableNativeIme && settings.nativeImeFirst
                    ? PadType.LOCAL : PadType.TEXT;
        }
    }

    /**
     * Subscribes only while attached; on detach it unregisters before calling super.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);

    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        super.onDetachedFromWindow();
    }
}
