/*
 * Turns touches on a single key view into key and mouse events for the gaming session, in one of
 * three modes picked by bindItem. A lock key toggles between pressed and released on each
 * touch-down and, while latched and shown, repeats its key-down every 500 ms. A mouse-move key
 * presses on down and streams relative mouse moves while dragging; any other key presses on down
 * and releases on up or cancel. The pressed flag, repeat task and labels are shared by
 * handleTouch, refreshState and pressAndRepeat.
 */
package app.gaming.keymap.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;
import common.util.ToastUtils;

/**
 * 封装键的触摸逻辑
 */
public final class KeyTouchHandler {

    public final View view;
    public final TextView label;
    public final TextView subLabel;

    public final GamingSession inputSender;
    public KeyMappingItem keyItem;

    public float downX = 0;
    public float downY = 0;

    /**
     * Latched state of a lock key, read by the repeat task before it sends again; the toggle
     * updates it under this object's lock.
     */
    public volatile boolean pressed = false;
    // 锁定状态开启
    public boolean lockMode = false;
    // 鼠标模式开启
    public boolean mouseMoveMode = false;

    /**
     * Created once on the first press and reused, so removeCallbacks can cancel the one pending
     * repeat.
     */
    public Runnable repeatRunnable;

    public KeyTouchHandler(View view, TextView tv, TextView ttv) {
        this.view = view;
        this.label = tv;
        this.subLabel = ttv;
        inputSender = tv.getContext() == null ? null : ToastUtils.getGamingSession(tv.getContext());
    }

    /**
     * Lock mode is checked before mouse mode, so an item flagged as both behaves as a lock key.
     */
    public final boolean handleTouch(View v, MotionEvent event) {
        if (lockMode) {
            // Only touch-down changes state; later events of the gesture are consumed so they send
            // nothing, and other actions, such as a second pointer, return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // toggle
                    synchronized (this) {
                        pressed = !pressed;
                    }
                    refreshState();
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // consume
                    return true;
                default:
                    return false;
            }
            return true;
        }
        if (mouseMoveMode) {
            float thisX = event.getX();
            float thisY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = thisX;
                    downY = thisY;
                    v.setPressed(true);
                    InputLayoutUtils.applyTextSize(label, true, false);
                    InputLayoutUtils.applyCompactTextSize(subLabel, true);
                    InputLayoutUtils.performHaptic(v);
                    InputLayoutUtils.keyboardState.onKeyDown(keyItem, inputSender);
                    if (inputSender != null) {
                        inputSender.setMouseDrawEnabled(true);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    InputLayoutUtils.applyTextSize(label, false, false);
                    InputLayoutUtils.applyCompactTextSize(subLabel, false);
                    InputLayoutUtils.keyboardState.onKeyUp(keyItem, inputSender);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Each move re-anchors the origin, so only the change since the last event is
                    // sent; a down at x 100 followed by moves to 110 and 115 yields raw deltas 10
                    // then 5 before toMouseDeltaX converts them.
                    int moveX = InputLayoutUtils.toMouseDeltaX(thisX - downX);
                    int moveY = InputLayoutUtils.toMouseDeltaY(thisY - downY);
                    downX = thisX;
                    downY = thisY;
                    // 102 为鼠标移动事件
                    InputLayoutUtils.keyboardState.sendEvent(inputSender, 102, 0, moveX, moveY);
                    return true;
            }
            return false;
        }
        // Plain keys: down presses, up, cancel or outside releases, and moves are consumed without
        // sending anything so the key stays held while the finger slides.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                InputLayoutUtils.applyTextSize(label, true, false);
                InputLayoutUtils.applyCompactTextSize(subLabel, true);
                InputLayoutUtils.performHaptic(v);
                InputLayoutUtils.keyboardState.onKeyDown(keyItem, inputSender);
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                InputLayoutUtils.applyTextSize(label, false, false);
                InputLayoutUtils.applyCompactTextSize(subLabel, false);
                InputLayoutUtils.keyboardState.onKeyUp(keyItem, inputSender);
                break;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Releases a latched lock key through refreshState, which sends the key-up; unlatched or
     * non-lock keys are left alone.
     */
    public void unlatch() {
        // 锁定键处于按下状态时，还原为未按下
        if (keyItem != null && keyItem.isLock() && pressed) {
            pressed = false;
            refreshState();
        }
    }

    /**
     * Clears any latched state and picks the mode; a null item leaves both lock and mouse modes
     * off.
     */
    public void bindItem(KeyMappingItem item) {
        keyItem = item;
        pressed = false;
        lockMode = keyItem != null && keyItem.isLock();
        mouseMoveMode = keyItem != null && keyItem.isMouseMove();
    }

    /**
     * Clears the latched flag and cancels a pending repeat; it changes only local state and sends
     * no key-up.
     */
    public void resetState() {
        pressed = false;
        if (repeatRunnable != null) {
            label.removeCallbacks(repeatRunnable);
        }
    }

    /**
     * Mirrors the pressed state on the view and labels with haptic feedback, then sends a key-down
     * and starts the repeat, or sends a key-up.
     */
    public final void refreshState() {
        view.setPressed(pressed);
        InputLayoutUtils.applyTextSize(label, pressed, false);
        InputLayoutUtils.applyCompactTextSize(subLabel, pressed);
        InputLayoutUtils.performHaptic(view);
        if (pressed) {
            pressAndRepeat();
        } else {
            InputLayoutUtils.keyboardState.onKeyUp(keyItem, inputSender);
        }
    }

    /**
     * Sends one key-down, then schedules itself again after 500 ms only for lock items while the
     * label is shown and the key is still latched. Removing before posting keeps at most one
     * repeat pending. Each run checks pressed, the item and the session again, so unlatching or
     * resetState ends the chain.
     */
    public final void pressAndRepeat() {
        InputLayoutUtils.keyboardState.onKeyDown(keyItem, inputSender);
        if (repeatRunnable == null) {
            repeatRunnable = () -> {
                if (pressed && keyItem != null && inputSender != null) {
                    pressAndRepeat();
                }
            };
        }
        if (!label.isShown()) {
            return;
        }
        if (repeatRunnable == null) {
            return;
        }
        if (!pressed) {

            return;
        }
        if (keyItem != null && keyItem.isLock()) {
            label.removeCallbacks(repeatRunnable);
            label.postDelayed(repeatRunnable, 500L);
        }
    }
}
