/*
 * Forwards Android key events to a GamingSession as key messages, using 104 for down and 105 for
 * release, with key code, character and meta state mapped through ToastUtils. handleKeyboardEvent
 * sends each event at once, then on the main thread tracks the held keys so that a release with no
 * recorded press gets a fresh press and a delayed release.
 */
package app.input.mapping;

import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.GamingSession;
import common.util.ToastUtils;

import androidx.collection.ArraySet;

/**
 * Handles keyboard input events and sends them to the cloud gaming session
 */
public final class KeyboardEventMapper {
    /**
     * Key codes currently held; created lazily and accessed only from tasks posted to the main
     * looper.
     */
    public ArraySet<Integer> pressedKeys;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends key event to the gaming session
     */
    public static boolean sendKeyEvent(GamingSession gamingSession, InputEvent event) {
        if (gamingSession == null) {
            return false;
        }
        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            gamingSession.sendInput(
                keyEvent.getAction() == KeyEvent.ACTION_DOWN ? 104 : 105,
                ToastUtils.mapKeyCode(keyEvent.getKeyCode(), keyEvent.getScanCode()),
                ToastUtils.mapKeyChar(keyEvent.getKeyCode(), keyEvent.getDisplayLabel()),
                ToastUtils.mapMetaState(keyEvent.getMetaState()));
            return true;
        }
        return false;
    }

    /**
     * Processes keyboard input events unless the session accepts only gamepad input
     */
    public boolean handleKeyboardEvent(GamingSession gamingSession, InputEvent event) {
        if (gamingSession == null) {
            return false;
        }
        if (gamingSession.getRuntimeRequest() != null && gamingSession.getRuntimeRequest().onlyGamePad) {
            return false;
        }

        final KeyEvent keyEvent = (KeyEvent) event;
        sendKeyState(gamingSession, keyEvent, keyEvent.getAction() == KeyEvent.ACTION_DOWN);

        // Bookkeeping runs on the main thread after the immediate send.
        mainHandler.post(() -> {
            int keyCode = keyEvent.getKeyCode();
            if (pressedKeys == null) {
                pressedKeys = new ArraySet<>(10);
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                pressedKeys.add(keyCode);
            } else {
                if (pressedKeys.contains(keyCode)) {
                    pressedKeys.remove(keyCode);
                } else {
                    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                        ToastUtils.showToast(R.string.gaming_keyboard_notify_for_sogou_chinese_input, Toast.LENGTH_LONG);
                    }
                    sendKeyState(gamingSession, keyEvent, true);
                    gamingSession.sendInputDelayed(
                        105,
                        ToastUtils.mapKeyCode(keyEvent.getKeyCode(), keyEvent.getScanCode()),
                        ToastUtils.mapKeyChar(keyEvent.getKeyCode(), keyEvent.getDisplayLabel()),
                        ToastUtils.mapMetaState(keyEvent.getMetaState()));
                }
            }
        });

        return true;
    }

    /**
     * Sends 104 when press is true, otherwise 105.
     */
    public final void sendKeyState(GamingSession gamingSession, KeyEvent keyEvent, boolean press) {
        gamingSession.sendInput(
            press ? 104 : 105,
            ToastUtils.mapKeyCode(keyEvent.getKeyCode(), keyEvent.getScanCode()),
            ToastUtils.mapKeyChar(keyEvent.getKeyCode(), keyEvent.getDisplayLabel()),
            ToastUtils.mapMetaState(keyEvent.getMetaState()));
    }
}
