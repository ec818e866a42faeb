/*
 * Menu section where the player chooses a keyboard mode and a mouse mode; the key-mouse and
 * game-pad modes each also have an edit variant. Every choice goes through setKeyBoardType or
 * setMouseType. Each of these stores a numeric mode in the session settings, posts it under a
 * setting name, and broadcasts an InputView.KeyBoardConfig carrying both current types on the
 * global bus. It then refreshes selection states in updateViews and closes part of the GamingMenu
 * set through setHandle. Help buttons post an HtmlEvent with the string kept in their tag.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;
import app.gaming.menu.GamingMenu;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

import java.util.HashMap;
import java.util.Map;

import common.util.ToastUtils;

public final class MenuKeyBoardMouseMode extends LinearLayout {
    /**
     * May be null until setHandle runs; every use checks it first.
     */
    public GamingMenu callback;

    public GamingSession session;
    /**
     * Both types are kept so each broadcast carries the latest of the two, e.g. a mouse pick also
     * resends the current keyboard type.
     */
    public InputView.KeyBoardType keyBoardType = InputView.KeyBoardType.KEY_MOUSE;
    public InputView.MouseType mouseType = InputView.MouseType.NONE;

    public View keyMouseEditView;
    public View gamePadEditView;
    public View customLabelView;

    public View mouseNoneView;
    public View touchMouseView;
    public View moveMouseView;
    public View mouseHelpView;
    public View keyHelpView;
    public View noKeyView;
    public View gamePadView;
    public View keyMouseView;

    public MenuKeyBoardMouseMode(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The click handlers and updateViews use the session without a null check.
        session = ToastUtils.getGamingSession(context);
        LayoutInflater.from(context).inflate(R.layout.gaming_menu_mouse_mode, this);

        // 键盘键鼠模式
        keyMouseView = findViewById(R.id.gaming_view_menu_key_mouse);
        // A plain key-mouse pick is not reported, unlike the edit entry below.
        keyMouseView.setOnClickListener(v -> setKeyBoardType(InputView.KeyBoardType.KEY_MOUSE, false));
        keyMouseEditView = findViewById(R.id.gaming_view_menu_key_mouse_edit);
        // Edit entry: reports the click, with the game code only when a runtime request exists,
        // then selects KEY_MOUSE in edit mode.
        keyMouseEditView.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            if (session.getRuntimeRequest() != null) {
                map.put("game_code", session.getRuntimeRequest().gameCode);
            }
            ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("diykey_click", map);
            setKeyBoardType(InputView.KeyBoardType.KEY_MOUSE, true);
        });

        noKeyView = findViewById(R.id.gaming_view_menu_key_none);
        noKeyView.setOnClickListener(v -> setKeyBoardType(InputView.KeyBoardType.ONLY_MOUSE, false));

        keyHelpView = findViewById(R.id.gaming_view_menu_key_help);
        keyHelpView.setOnClickListener(v -> {
            // Only a String tag opens a page; with any other tag the click does nothing.
            if (v.getTag() instanceof String) {
                ((DefaultEventBus) EventBuses.globalBus).post(new GamingMenu.HtmlEvent((String) v.getTag()));
            }
        });

        Context viewContext = getContext();
        // A missing preference counts as true, so the custom label shows until the first edit pick
        // stores false.
        if (viewContext != null && viewContext.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE)
                .getBoolean("custom_clicked", true)) {
            customLabelView = findViewById(R.id.gaming_menu_label_custom);
            customLabelView.setVisibility(View.VISIBLE);
        }

        // 鼠标扩展
        mouseNoneView = findViewById(R.id.gaming_view_menu_mouse_none);
        mouseNoneView.setOnClickListener((v) -> setMouseType(InputView.MouseType.NONE));

        touchMouseView = findViewById(R.id.gaming_view_menu_mouse_touch);
        touchMouseView.setOnClickListener(v -> setMouseType(InputView.MouseType.TOUCH_MOUSE));

        moveMouseView = findViewById(R.id.gaming_view_menu_mouse_move);
        moveMouseView.setOnClickListener(v -> setMouseType(InputView.MouseType.MOVE_MOUSE));

        mouseHelpView = findViewById(R.id.gaming_view_menu_mouse_help);
        mouseHelpView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ((DefaultEventBus) EventBuses.globalBus).post(new GamingMenu.HtmlEvent((String) v.getTag()));
            }
        });

        // 手柄
        gamePadView = findViewById(R.id.gaming_view_menu_key_game_pad);
        gamePadView.setOnClickListener(v -> setKeyBoardType(InputView.KeyBoardType.JOY_PAD, false));
        gamePadEditView = findViewById(R.id.gaming_view_menu_key_game_pad_edit);
        // Same as the key-mouse edit entry, reported under its own event name and selecting
        // JOY_PAD.
        gamePadEditView.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            if (session.getRuntimeRequest() != null) {
                map.put("game_code", session.getRuntimeRequest().gameCode);
            }
            ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("diygamepad_click", map);
            setKeyBoardType(InputView.KeyBoardType.JOY_PAD, true);
        });
    }

    /**
     * 鼠标类型切换
     *
     * @param type 鼠标模式
     */
    private void setMouseType(InputView.MouseType type) {
        mouseType = type;
        CommonSettingsManager settings = session.getSettings();
        // stored mode value by position of the mouse type
        int mode;
        // Ordinals 1 and 2 keep their value and every other ordinal stores 0; e.g. ordinal 2
        // writes pcMouseMode 2 and posts mouse_mode 2.
        switch (type.ordinal()) {
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        settings.settings.pcMouseMode = mode;
        // After this, the config is broadcast in its two-argument form, without the edit flag that
        // the keyboard path passes.
        settings.postSetting(session, "mouse_mode", mode);
        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyBoardConfig(keyBoardType, mouseType));
        updateViews();

        // 关闭控件列表显示
        if (callback != null) {
            // Runs only when a menu callback is set; a mouse pick never touches the menu button.
            callback.setMenuShown(View.GONE);
        }

        // One toast per mouse type, matching the new choice.
        if (InputView.MouseType.NONE.equals(type)) {
            ToastUtils.showToast(R.string.gaming_menu_none_mouse);
        }

        if (InputView.MouseType.TOUCH_MOUSE.equals(type)) {
            ToastUtils.showToast(R.string.gaming_menu_touch_mouse);
        }

        if (InputView.MouseType.MOVE_MOUSE.equals(type)) {
            ToastUtils.showToast(R.string.gaming_menu_move_mouse);
        }
    }

    /**
     * 键盘键鼠类型切换
     *
     * @param type 键鼠模式
     * @param edit 修改
     */
    public final void setKeyBoardType(InputView.KeyBoardType type, boolean edit) {
        keyBoardType = type;
        CommonSettingsManager settings = session.getSettings();
        // stored mode value by position of the keyboard type
        int mode;
        // Ordinal 2 stores 1, ordinal 3 stores 2, and every other ordinal stores 0; e.g. ordinal 3
        // writes pcKeyMode 2 and posts key_mode 2.
        switch (type.ordinal()) {
            case 2:
                mode = 1;
                break;
            case 3:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        settings.settings.pcKeyMode = mode;
        // Unlike the mouse path, the config broadcast after this carries the edit flag.
        settings.postSetting(session, "key_mode", mode);
        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyBoardConfig(keyBoardType, mouseType, edit));
        updateViews();
        // An edit pick hides the menu button, while a plain pick only closes the control list.
        if (edit) {
            // 关闭菜单按钮
            if (callback != null) {
                callback.setMenuVisible(View.GONE);
            }
        } else {
            // 关闭控件列表显示
            if (callback != null) {
                callback.setMenuShown(View.GONE);
            }
        }

        // Toasts appear only for plain picks; an edit pick shows none.
        if (!edit) {
            if (InputView.KeyBoardType.ONLY_MOUSE.equals(type)) {
                ToastUtils.showToast(R.string.gaming_menu_keyboard_hide);
            }

            if (InputView.KeyBoardType.KEY_MOUSE.equals(type)) {
                ToastUtils.showToast(R.string.gaming_menu_key_mouse);
            }

            if (InputView.KeyBoardType.JOY_PAD.equals(type)) {
                ToastUtils.showToast(R.string.gaming_menu_joy_pad);
            }
        }

        // On the first edit pick the label hides and false is stored, so the constructor leaves it
        // hidden next time.
        if (edit && customLabelView != null) {
            customLabelView.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                context.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("custom_clicked", false)
                        .apply();
            }
        }
    }

    /**
     * 更新视图状态
     */
    public final void updateViews() {
        // Mouse drawing is turned on whenever any mouse type other than NONE is chosen. This runs
        // before the null checks, so it happens even when the views are missing.
        session.setMouseDrawEnabled(!InputView.MouseType.NONE.equals(mouseType));
        // An early return here also skips the keyboard states and the game-pad-only lock below.
        if (touchMouseView == null || moveMouseView == null || mouseNoneView == null) return;
        touchMouseView.setSelected(InputView.MouseType.TOUCH_MOUSE.equals(mouseType));
        moveMouseView.setSelected(InputView.MouseType.MOVE_MOUSE.equals(mouseType));
        mouseNoneView.setSelected(InputView.MouseType.NONE.equals(mouseType));

        if (noKeyView == null || keyMouseView == null || keyMouseEditView == null
                || gamePadView == null || gamePadEditView == null) return;
        // Each edit button is highlighted together with its mode, since editing selects that same
        // type.
        noKeyView.setSelected(InputView.KeyBoardType.ONLY_MOUSE.equals(keyBoardType));
        keyMouseView.setSelected(InputView.KeyBoardType.KEY_MOUSE.equals(keyBoardType));
        keyMouseEditView.setSelected(InputView.KeyBoardType.KEY_MOUSE.equals(keyBoardType));
        gamePadView.setSelected(InputView.KeyBoardType.JOY_PAD.equals(keyBoardType));
        gamePadEditView.setSelected(InputView.KeyBoardType.JOY_PAD.equals(keyBoardType));

        if (mouseNoneView == null || moveMouseView == null || touchMouseView == null) return;
        // For a game-pad-only runtime request, both key-mouse buttons and the touch and move mouse
        // buttons are disabled; this method only ever disables them and leaves the other buttons
        // as they are.
        if (session.getRuntimeRequest() != null && session.getRuntimeRequest().onlyGamePad) {
            if (touchMouseView != null) touchMouseView.setEnabled(false);
            if (moveMouseView != null) moveMouseView.setEnabled(false);
            if (keyMouseView != null) keyMouseView.setEnabled(false);
            if (keyMouseEditView != null) keyMouseEditView.setEnabled(false);
        }
    }

    /**
     * 设置主菜单回调
     *
     * @param callback 回调
     */
    public final void setHandle(GamingMenu callback) {
        // Needed before picks can close menu parts; without it the mode still changes, but the
        // menu stays as it is.
        this.callback = callback;
    }
}
