/*
 * Turns Android input into calls on the current gaming session and switches between on-screen
 * input layouts. The dispatch overrides sort key, generic-motion and captured-pointer events by
 * device type. Gamepad input goes to touchState's pointer state and keyboard input to
 * KeyboardEventMapper. Physical mouse input is sent through session.sendInput with numeric codes,
 * either as normalized positions from generic events or, after pointer capture, from relative
 * deltas. Layout changes arrive as global event-bus posts to the on(...) methods, which build the
 * mouse-only, key-mapping or joypad overlay lazily, bind a touch listener for the mouse type and
 * post the applied layout as a ConfigEvent. onAttachedToWindow sets up the bus registration, the
 * input-device listener and the cursor view, and onDetachedFromWindow undoes them.
 */
package com.netease.android.zennorio.gaming.Input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.BoolCallbacks;
import app.gaming.session.DeviceHub;
import app.gaming.session.DeviceHubListener;
import app.gaming.session.GamingSession;
import app.input.mapping.GameInteractionHandler;
import app.input.mapping.InputLayoutUtils;
import app.input.mapping.KeyMappingView;
import app.input.mapping.KeyboardEventMapper;
import app.input.mapping.LocalKeyboardView;
import app.input.mapping.MouseCursorView;
import app.input.mapping.MouseEventMapper;
import app.input.mapping.MouseOnlyView;
import app.input.mapping.TouchInputRouter;
import app.input.mapping.TouchState;
import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import common.util.text.path.KeyIndexer;

import androidx.core.view.ViewCompat;
import common.util.ToastUtils;

public final class InputView extends FrameLayout {

    /**
     * Shared input state. The constructor copies the session and the gamepad-only flag into it,
     * and the dispatch methods read its gestureState (mouse buttons and cursor) and pointerState
     * (gamepad).
     */
    public final TouchState touchState = new TouchState();

    /**
     * Field initializers, including session and onlyGamePad, run after super and before this body,
     * so session is already set here. The body ends by applying the default KEY_MOUSE/TOUCH_MOUSE
     * config, which builds the overlay and posts a ConfigEvent. A touch listener is bound only if
     * the overlay's mouse area is already attached to a window.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchState.session = session;
        touchState.onlyGamePad = session.getRuntimeRequest() != null && session.getRuntimeRequest().onlyGamePad;
        // frameTracker is final and assigned only here. Every dispatch override casts it to
        // GameInteractionHandler, so the voice channel object must be one.
        frameTracker = session.getVoiceChannel();
        on(keyBoardConfig);
    }

    /**
     * Layout modes handled by on(KeyBoardConfig). SIMPLE_KEYBOARD only involves the virtual
     * keyboard and is never stored in keyBoardConfig. Each of the other three owns an overlay that
     * is built lazily.
     */
    public enum KeyBoardType {
        SIMPLE_KEYBOARD,
        ONLY_MOUSE,
        KEY_MOUSE,
        JOY_PAD,
    }

    /**
     * Selects the touch listener bound to the active overlay's mouse area. NONE clears it, and
     * TOUCH_MOUSE, MOVE_MOUSE and GAME_PAD_RIGHT_BALL map to TouchMouseListener,
     * AbsoluteTouchListener and TouchpadListener.
     */
    public enum MouseType {
        NONE,
        TOUCH_MOUSE,
        MOVE_MOUSE,
        GAME_PAD_RIGHT_BALL,
    }

    /**
     * A requested layout. While locked is set on the stored config, on(KeyBoardConfig) ignores
     * SIMPLE_KEYBOARD requests. The two-argument constructor leaves locked false.
     */
    public static final class KeyBoardConfig {
        public final KeyBoardType keyBoardType;
        public final MouseType mouseType;

        public boolean locked;

        public KeyBoardConfig(KeyBoardType keyBoardType, MouseType mouseType) {
            this.keyBoardType = keyBoardType;
            this.mouseType = mouseType;
            this.locked = false;
        }

        public KeyBoardConfig(KeyBoardType keyBoardType, MouseType mouseType, boolean locked) {
            this.keyBoardType = keyBoardType;
            this.mouseType = mouseType;
            this.locked = locked;
        }
    }

    /**
     * Posted on the global bus at the end of on(KeyBoardConfig) with the config actually applied,
     * which in gamepad-only mode can differ from the one requested.
     */
    public static final class ConfigEvent {
        public final KeyBoardConfig config;

        public ConfigEvent(KeyBoardConfig config) {
            this.config = config;
        }
    }

    /**
     * Carries no data; on(RefreshEvent) re-applies the stored keyBoardConfig.
     */
    public static final class RefreshEvent {

    }

    /**
     * Opacity for the key-mapping and joypad overlays. The last one received is kept in
     * alphaEvent, so overlays built later start with it.
     */
    public static final class AlphaEvent {
        public final float alpha;

        public AlphaEvent(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Shows or hides key labels on whichever of the two key-mapping overlays exist.
     */
    public static final class KeyNameVisibleEvent {
        public final boolean visible;

        public KeyNameVisibleEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Overlays are created by on(KeyBoardConfig) the first time their mode is applied, then
     * reused. Each is null until then.
     */
    public MouseOnlyView mouseView;

    public KeyMappingView keyMouseView;

    /**
     * Holds the binding between the active overlay's mouse area and the touch listener for the
     * current mouse type.
     */
    public final TouchInputRouter mouseController = new TouchInputRouter();

    public KeyMappingView joyPadView;

    /**
     * Last applied config other than SIMPLE_KEYBOARD. It starts as KEY_MOUSE with TOUCH_MOUSE,
     * which the constructor applies.
     */
    public KeyBoardConfig keyBoardConfig = new KeyBoardConfig(KeyBoardType.KEY_MOUSE, MouseType.TOUCH_MOUSE);

    /**
     * Created on the first on(KeyBoardConfig) call. dispatchKeyEvent hands it the keys nothing
     * else handled.
     */
    public VirtualSimpleKeyBoardView keyBoardView;

    public AlphaEvent alphaEvent;

    public final BoolCallbacks frameTracker;

    /**
     * Resolved from the context during field initialization, before the constructor body that
     * reads it.
     */
    public final GamingSession session = ToastUtils.getGamingSession(getContext());

    /**
     * Read once at construction. on(KeyBoardConfig) uses this field to rewrite requests, while the
     * dispatch methods read the copy in touchState.
     */
    public final boolean onlyGamePad = session.getRuntimeRequest() != null && session.getRuntimeRequest().onlyGamePad;

    /**
     * Outside JOY_PAD mode this is always false. In JOY_PAD mode it is true when the event's
     * device id has an entry in the session's attached-device table, or when DeviceHub counts the
     * device as a physical keyboard.
     */
    public boolean isGamePadEvent(InputEvent event) {
        if (KeyBoardType.JOY_PAD.equals(keyBoardConfig.keyBoardType)) {
            DeviceHub inputController = ToastUtils.getGamingSession(getContext()).getInputController();
            return (DeviceHub.DeviceInfo) inputController.attachedDevices.devices.get(event.getDeviceId()) != null
                    || DeviceHub.isPhysicalKeyboard(event.getDevice());
        }
        return false;
    }

    /**
     * Receives pointer events while this view holds pointer capture, which
     * dispatchGenericMotionEvent requests for mice. It returns false in gamepad-only mode, for
     * events without a device, and when touchState has no session. Otherwise every action is
     * consumed, including ones that send nothing.
     */
    @Override
    public boolean dispatchCapturedPointerEvent(MotionEvent event) {
        boolean ret = false;
        if (event != null && event.getDevice() != null && !touchState.onlyGamePad) {
            MouseEventMapper ts = touchState.gestureState;
            GamingSession session = touchState.session;
            if (session != null) {
                // captured pointers report relative movement
                int deltaX = InputLayoutUtils.toMouseDeltaX(event.getAxisValue(MotionEvent.AXIS_X));
                int deltaY = InputLayoutUtils.toMouseDeltaY(event.getAxisValue(MotionEvent.AXIS_Y));
                // Button bits map to indices: primary 0, tertiary 1, secondary 2. Each pressed bit
                // sets its flag in the mapper and sends code 100 with that index, so a down event
                // carrying two bits sends two messages.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                            ts.primaryButtonDown = true;
                            session.sendInput(100, 0, 0, deltaX, deltaY, KeyIndexer.indexOf(event));
                        }
                        if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                            ts.secondaryButtonDown = true;
                            session.sendInput(100, 1, 0, deltaX, deltaY, KeyIndexer.indexOf(event));
                        }
                        if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0) {
                            ts.middleButtonDown = true;
                            session.sendInput(100, 2, 0, deltaX, deltaY, KeyIndexer.indexOf(event));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // The local cursor is drawn only when InputLayoutUtils.paused and enabled
                        // are both set, the cursor view is attached and a layout config is named.
                        // The session then stops drawing its own mouse, the ImageView moves by the
                        // deltas, and code 102 with mode 1 sends the cursor's normalized position
                        // plus its offset.
                        if (InputLayoutUtils.paused) {
                            MouseCursorView cursor = ts.cursor;
                            boolean cursorShown = InputLayoutUtils.enabled
                                    && cursor.cursorView != null
                                    && ViewCompat.isAttachedToWindow(cursor.cursorView)
                                    && !TextUtils.isEmpty(InputLayoutUtils.currentConfig);
                            if (cursorShown) {
                                if (cursor.cursorView != null) {
                                    session.setMouseDrawEnabled(false);
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursor.cursorView.getLayoutParams();
                                    if (params != null) {
                                        // Deltas accumulate into the stored cursor position and
                                        // are then clamped. X goes through clampToWidth. Y is kept
                                        // in [0, screenHeight], so cursorY 10 with deltaY -25 gives
                                        // -15, which is stored as 0.
                                        float cursorX = cursor.cursorX += deltaX;
                                        cursor.cursorY += deltaY;
                                        cursor.cursorX = InputLayoutUtils.clampToWidth(cursorX);
                                        float cursorY = cursor.cursorY;
                                        float clampedY = 0.0F;
                                        if (!(cursorY < 0.0F)) {
                                            clampedY = Math.min(cursorY, InputLayoutUtils.screenHeight);
                                        }
                                        cursor.cursorY = clampedY;
                                        params.topMargin = (int) clampedY;
                                        params.leftMargin = (int) cursor.cursorX;
                                        cursor.cursorView.setLayoutParams(params);
                                    }
                                    cursor.setVisible(true);
                                    cursor.loadCursorImage();
                                }
                                session.sendInput(102, 1,
                                        InputLayoutUtils.normalizeX(ts.cursor.cursorX + ts.cursor.offsetX),
                                        InputLayoutUtils.normalizeY(ts.cursor.cursorY + ts.cursor.offsetY),
                                        KeyIndexer.indexOf(event));
                                break;
                            }
                        }
                        // Any other move hides the local cursor, hands drawing back to the session
                        // and sends code 102 with mode 0 and the relative deltas.
                        ts.cursor.setVisible(false);
                        session.setMouseDrawEnabled(true);
                        session.sendInput(102, 0, deltaX, deltaY, KeyIndexer.indexOf(event));
                        break;
                    }
                    case MotionEvent.ACTION_SCROLL:
                        // The vertical scroll axis is cast to int, so fractions are dropped toward
                        // zero: 0.7 becomes 0 and -1.4 becomes -1.
                        session.sendInput(103, 0, deltaX, deltaY, (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL), KeyIndexer.indexOf(event));
                        break;
                    // Each button still flagged is released with code 101 and zero coordinates,
                    // and its flag is cleared. A repeated up event therefore sends nothing a
                    // second time.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_BUTTON_RELEASE:
                        if (ts.primaryButtonDown) {
                            ts.primaryButtonDown = false;
                            session.sendInput(101, 0, 0, 0, 0, KeyIndexer.indexOf(event));
                        }
                        if (ts.secondaryButtonDown) {
                            ts.secondaryButtonDown = false;
                            session.sendInput(101, 1, 0, 0, 0, KeyIndexer.indexOf(event));
                        }
                        if (ts.middleButtonDown) {
                            ts.middleButtonDown = false;
                            session.sendInput(101, 2, 0, 0, 0, KeyIndexer.indexOf(event));
                        }
                        break;
                    default:
                        break;
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * restartAutoHide is called first for every generic motion event, even one without a device.
     * Devices are then tested in a fixed order, and a device that matches several tests takes the
     * first branch. The order is gamepad (accepted even in gamepad-only mode), the gamepad-only
     * cut-off, mouse, joystick (dropped) and keyboard.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        ((GameInteractionHandler) frameTracker).restartAutoHide();
        boolean ret = false;
        if (event != null && event.getDevice() != null) {
            InputDevice device = event.getDevice();
            if (DeviceHub.isGamepad(device)) {
                ret = touchState.pointerState.handleInputEvent(touchState.session, event);
            } else if (touchState.onlyGamePad) {
                // only gamepad input is forwarded
            } else if (DeviceHub.isMouse(device)) {

                MouseEventMapper ts = touchState.gestureState;
                GamingSession session = touchState.session;

                if (session != null) {

                    boolean usage;
                    // From API 26, pointer capture is requested on a mouse event when not already
                    // held. Once capture is granted, later mouse events reach
                    // dispatchCapturedPointerEvent as relative motion.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!hasPointerCapture()) {
                            requestPointerCapture();
                        }
                        usage = true;
                    } else {
                        usage = false;
                    }

                    // 捕获失败
                    if (!usage) {
                        session.setMouseDrawEnabled(false);
                        if (!ts.backButtonDown) {
                            ts.backButtonDown = true;
                            ToastUtils.showToast(R.string.physical_mouse_unsupport_toast, Toast.LENGTH_LONG);
                        }
                    }

                    // Absolute positions mapped by InputLayoutUtils, unlike the deltas used under
                    // capture.
                    int normalX = InputLayoutUtils.normalizeX(event.getAxisValue(MotionEvent.AXIS_X));
                    int normalY = InputLayoutUtils.normalizeY(event.getAxisValue(MotionEvent.AXIS_Y));
                    int btnIndex;

                    // Down, up, move and hover enter/exit are consumed without sending anything;
                    // button presses go out on ACTION_BUTTON_PRESS instead.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_HOVER_ENTER:
                        case MotionEvent.ACTION_HOVER_EXIT:
                            ret = true;
                            break;
                        // Same index mapping as the captured path, but sends mode 1 and the
                        // normalized absolute position.
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                                ts.primaryButtonDown = true;
                                btnIndex = 0;
                                session.sendInput(100, btnIndex, 1, normalX, normalY, KeyIndexer.indexOf(event));
                            }
                            if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                                ts.secondaryButtonDown = true;
                                btnIndex = 1;
                                session.sendInput(100, btnIndex, 1, normalX, normalY, KeyIndexer.indexOf(event));
                            }
                            if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0) {
                                ts.middleButtonDown = true;
                                btnIndex = 2;
                                session.sendInput(100, btnIndex, 1, normalX, normalY, KeyIndexer.indexOf(event));
                            }
                            ret = true;
                            break;
                        // Hover moves arrive only with no button down, so any flag still set is
                        // released through releaseButtons before the position is sent as code 102
                        // mode 1.
                        case MotionEvent.ACTION_HOVER_MOVE:
                            ts.releaseButtons(session, normalX, normalY, event);
                            session.sendInput(102, 1, normalX, normalY, KeyIndexer.indexOf(event));
                            ret = true;
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_BUTTON_RELEASE:
                            ts.releaseButtons(session, normalX, normalY, event);
                            ret = true;
                            break;
                        // Code 103 with mode 1 carries the position and the truncated vertical
                        // scroll.
                        case MotionEvent.ACTION_SCROLL:
                            session.sendInput(103, 1, normalX, normalY, (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL), KeyIndexer.indexOf(event));
                            ret = true;
                            break;
                        default:
                            break;
                    }
                }
            } else if (DeviceHub.isJoystick(event.getDevice())) {
                // joysticks are not forwarded
            } else if (DeviceHub.isKeyboard(event.getDevice())) {
                ret = KeyboardEventMapper.sendKeyEvent(touchState.session, event);
            }
        }

        if (ret && isGamePadEvent(event)) {
            // nothing else to do for gamepad input
        }
        return ret;
    }

    /**
     * Keys are routed as in dispatchGenericMotionEvent, with two extra rules for devices that are
     * neither keyboard, gamepad nor joystick. Their back key goes to
     * MouseEventMapper.handleBackKey, and their D-pad up and down are reported handled without
     * being sent. super.dispatchKeyEvent is never called, so child views get keys only through the
     * local-keyboard step below.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ((GameInteractionHandler) frameTracker).restartAutoHide();
        boolean handled;
        if (event != null && event.getDevice() != null) {
            InputDevice device = event.getDevice();
            if (DeviceHub.isGamepad(device)) {
                handled = touchState.pointerState.handleInputEvent(touchState.session, event);
            } else if (touchState.onlyGamePad) {
                handled = false;
            } else if (DeviceHub.isKeyboard(device)) {
                handled = KeyboardEventMapper.sendKeyEvent(touchState.session, event);
            } else if (DeviceHub.isJoystick(device)) {
                handled = false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                handled = MouseEventMapper.handleBackKey(touchState.session, event);
            } else {
                handled = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        } else {
            handled = false;
        }
        if (handled && isGamePadEvent(event)) {
            // nothing else to do for gamepad input
        }
        // A key nothing else took goes to the virtual keyboard's text field only when that
        // keyboard is visible, in LOCAL pad mode, and its field has focus. The field's result
        // decides whether the key counts as handled.
        if (!handled) {
            if (keyBoardView != null) {
                // 模拟手机键盘
                boolean ret = false;
                FrameLayout keyBoardLayout = keyBoardView;
                if (keyBoardLayout != null && keyBoardLayout.getVisibility() == VISIBLE
                        && keyBoardView.padType == VirtualSimpleKeyBoardView.PadType.LOCAL) {
                    LocalKeyboardView localKeyboard = keyBoardView.localPad;
                    if (localKeyboard.input.hasFocus() && localKeyboard.input.dispatchKeyEvent(event)) {
                        ret = true;
                    }
                }
                if (ret) {
                    return true;
                }
            }
        }

        return handled;
    }

    /**
     * Shortcut and trackball events only call restartAutoHide before the default FrameLayout
     * dispatch.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        ((GameInteractionHandler) frameTracker).restartAutoHide();
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Children get the touch first, and handleTouch then sees the event together with whether a
     * child consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        ((GameInteractionHandler) frameTracker).handleTouch(event, handled);
        return handled;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        ((GameInteractionHandler) frameTracker).restartAutoHide();
        return super.dispatchTrackballEvent(event);
    }


    /**
     * Applies the alpha to each overlay that exists now. Either overlay may still be null if its
     * mode has not been shown yet.
     */
    @Subscribe("on_joy_pad_alpha_change")
    public void on(AlphaEvent event) {
        alphaEvent = event;
        if (keyMouseView != null) {
            keyMouseView.setAlpha(event.alpha);
        }
        if (joyPadView != null) {
            joyPadView.setAlpha(event.alpha);
        }
    }

    /**
     * Focus is requested because key events and pointer capture go to the focused view. The device
     * listener is registered only when none is set, with a null handler, so callbacks run on this
     * thread's looper. Detach clears the listener so the next attach registers it again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusable(true);
        requestFocus();

        ((DefaultEventBus) EventBuses.globalBus).register(this);

        DeviceHub mgr = session.getInputController();
        Context ctx = getContext();
        // Device state is read fresh on every attach, so changes made while the listener was
        // unregistered are picked up.
        mgr.setState(DeviceHub.refreshDevices());
        if (ctx != null) {
            if (mgr.deviceListener == null) {
                mgr.inputManager = (InputManager) ctx.getSystemService(Context.INPUT_SERVICE);
                mgr.deviceListener = new DeviceHubListener(mgr);
                mgr.inputManager.registerInputDeviceListener(mgr.deviceListener, null);
            }
        }

        MouseCursorView view = touchState.gestureState.cursor;
        // The cursor ImageView is created once. Re-attaching reuses the existing view; the cursor
        // registers on the bus on every attach, as detach unregisters it.
        if (view.cursorView == null) {
            // The cursor object is stored as this view's tag. Its ImageView, padding pixels on
            // each side, is then added after the existing children, so it draws above them.
            setTag(view);
            view.cursorView = new ImageView(getContext());
            view.cursorView.setImageResource(R.drawable.gaming_default_mouse);
            view.cursorView.setVisibility(view.visible ? VISIBLE : GONE);
            addView(view.cursorView, new FrameLayout.LayoutParams(view.padding, view.padding));
        }
        ((DefaultEventBus) EventBuses.globalBus).register(view);
    }

    /**
     * Undoes onAttachedToWindow: bus registrations for this view and the cursor, the device
     * listener, and pointer capture on API 26 and up. The cursor ImageView stays as a child and is
     * reused on the next attach. super is called last, after the cleanup.
     */
    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);

        DeviceHub mgr = ToastUtils.getGamingSession(getContext()).getInputController();
        if (mgr.inputManager != null && mgr.deviceListener != null) {
            mgr.inputManager.unregisterInputDeviceListener(mgr.deviceListener);
            mgr.deviceListener = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (hasPointerCapture()) {
                releasePointerCapture();
            }
        }
        MouseCursorView view = touchState.gestureState.cursor;
        ((DefaultEventBus) EventBuses.globalBus).unregister(view);
        super.onDetachedFromWindow();
    }

    /**
     * Applies a layout request from the constructor, a bus post or a refresh, and then posts the
     * ConfigEvent. Trace in gamepad-only mode: a KEY_MOUSE/TOUCH_MOUSE request is stored in
     * keyBoardConfig as requested, but the JOY_PAD overlay is built and a JOY_PAD/NONE event is
     * posted. A SIMPLE_KEYBOARD request reaches the default case and returns before anything is
     * built or posted.
     */
    @Subscribe("on_key_board_change")
    public void on(KeyBoardConfig config) {
        if (config == null) {
            return;
        }
        // 启动锁定键鼠后锁定保持功能键盘不变化
        if (KeyBoardType.SIMPLE_KEYBOARD.equals(config.keyBoardType) && keyBoardConfig.locked) {
            return;
        }
        // Because SIMPLE_KEYBOARD is not stored, keyBoardConfig keeps the underlying layout, and a
        // RefreshEvent goes back to it.
        if (!KeyBoardType.SIMPLE_KEYBOARD.equals(config.keyBoardType)) {
            keyBoardConfig = config;
        }
        ConfigEvent event = new ConfigEvent(config);
        if (onlyGamePad) {
            switch (config.keyBoardType) {
                case ONLY_MOUSE:
                    // ONLY_MOUSE loses its mouse type and lock, while JOY_PAD and KEY_MOUSE keep
                    // the requested lock.
                    event = new ConfigEvent(new KeyBoardConfig(KeyBoardType.ONLY_MOUSE, MouseType.NONE));
                    break;
                case JOY_PAD:
                    event = new ConfigEvent(new KeyBoardConfig(KeyBoardType.JOY_PAD, MouseType.NONE, config.locked));
                    break;
                case KEY_MOUSE:
                    event = new ConfigEvent(new KeyBoardConfig(KeyBoardType.JOY_PAD, MouseType.NONE, config.locked));
                    break;
                default:
                    return;
            }
        }

        // Each overlay mode builds its view once and takes its mouse area. SIMPLE_KEYBOARD leaves
        // mouseTouch null, so the current touch binding is kept.
        View mouseTouch = null;
        switch (event.config.keyBoardType) {
            case ONLY_MOUSE:
                if (mouseView == null) {
                    mouseView = new MouseOnlyView(this);
                }
                mouseTouch = mouseView.getMouseView();
                break;
            case KEY_MOUSE:
                if (keyMouseView == null) {
                    keyMouseView = new KeyMappingView(this, KeyBoardType.KEY_MOUSE);
                }
                if (alphaEvent != null) {
                    keyMouseView.setAlpha(alphaEvent.alpha);
                }
                mouseTouch = keyMouseView.getMouseView();
                break;
            case JOY_PAD:
                if (joyPadView == null) {
                    joyPadView = new KeyMappingView(this, KeyBoardType.JOY_PAD);
                }
                if (alphaEvent != null) {
                    joyPadView.setAlpha(alphaEvent.alpha);
                }
                mouseTouch = joyPadView.getMouseView();
                break;
            case SIMPLE_KEYBOARD:
                break;
            default:
                throw new IllegalArgumentException("unknown keyboard event");
        }

        if (keyBoardView == null) {
            keyBoardView = new VirtualSimpleKeyBoardView(this);
        }

        // bind the touch listener for the mouse type to the current mouse area
        MouseType mouseType = event.config.mouseType;
        TouchInputRouter router = mouseController;
        if (mouseTouch != null && ViewCompat.isAttachedToWindow(mouseTouch)) {
            if (router.session == null) {
                router.session = ToastUtils.getGamingSession(mouseTouch.getContext());
            }
            // A repeat request for the same view and type is only logged; the listener is still
            // rebuilt below.
            if (router.mouseType.equals(mouseType) && mouseTouch.equals(router.view)) {
                XLogFileUtil.info("double request skipping");
            }
            // When the mouse area changes, the old view is made unclickable, loses its touch
            // listener and has reset() called on that listener before the new view takes over.
            if (!mouseTouch.equals(router.view)) {
                View previous = router.view;
                if (previous != null) {
                    previous.setClickable(false);
                    router.view.setOnTouchListener(null);
                    TouchInputRouter.InputTouchListener listener = router.touchListener;
                    if (listener != null) {
                        listener.reset();
                    }
                }
            }
            router.view = mouseTouch;
            mouseTouch.setClickable(true);
            // A new listener instance is created on every call. NONE leaves it null, which clears
            // the view's touch listener.
            switch (mouseType) {
                case NONE:
                    router.touchListener = null;
                    break;
                case TOUCH_MOUSE:
                    router.touchListener = router.new TouchMouseListener();
                    break;
                case MOVE_MOUSE:
                    router.touchListener = router.new AbsoluteTouchListener();
                    break;
                case GAME_PAD_RIGHT_BALL:
                    router.touchListener = router.new TouchpadListener();
                    break;
                default:
                    throw new IllegalArgumentException("nonsupport mouse type");
            }
            mouseTouch.setOnTouchListener(router.touchListener);
        }
        ((DefaultEventBus) EventBuses.globalBus).post(event);
    }

    @Subscribe("on_key_name_visible_change")
    public void on(KeyNameVisibleEvent event) {
        if (keyMouseView != null) {
            keyMouseView.setKeyNameVisible(event.visible);
        }
        if (joyPadView != null) {
            joyPadView.setKeyNameVisible(event.visible);
        }
    }

    /**
     * Shows a toast only in JOY_PAD mode. A connection with a gamepad present shows the plug-in
     * message, and a disconnection that still leaves a gamepad shows nothing. Any event that
     * leaves no gamepad shows the plug-off message, including the connection of a device that is
     * not a gamepad.
     */
    @Subscribe("on_hardware_change")
    public void on(DeviceHub.DeviceChangeEvent event) {
        if (KeyBoardType.JOY_PAD.equals(keyBoardConfig.keyBoardType)) {
            int msg;
            if (event.connected && event.state.hasGamepad) {
                msg = R.string.gaming_game_pad_plugin;
            } else if (event.state.hasGamepad) {
                return;
            } else {
                msg = R.string.gaming_game_pad_plugoff;
            }
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Re-runs on(KeyBoardConfig) with the stored config, which rebinds the touch listener and
     * posts a new ConfigEvent.
     */
    @Subscribe("on_key_board_change")
    public void on(RefreshEvent event) {
        on(keyBoardConfig);
    }

    /**
     * Reports the view's size to the input mode after the children are laid out, on every layout
     * pass, whether or not the size changed.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        GamingSession session = this.session;
        session.getInputMode().onResolutionChanged(getWidth(), getHeight());
    }
}
