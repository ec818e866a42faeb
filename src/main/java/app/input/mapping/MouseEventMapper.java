/*
 * Sends mouse button messages to a GamingSession: handleBackKey turns the Android back key into
 * button 2 presses and releases, and releaseButtons sends a release for each button still marked
 * down. The button flags persist across calls; releaseButtons clears those it handles.
 */
package app.input.mapping;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.gaming.session.GamingSession;
import common.util.text.path.KeyIndexer;
import common.util.ToastUtils;

/**
 * Tracks mouse button state and sends mouse button events to the gaming session
 */
public final class MouseEventMapper {

    public boolean primaryButtonDown = false;
    public boolean secondaryButtonDown = false;
    public boolean middleButtonDown = false;
    public boolean backButtonDown = false;

    public final TouchTracker touchTracker = new TouchTracker();

    public final MouseCursorView cursor = new MouseCursorView();

    /**
     * Handles back key press/release events
     */
    public static boolean handleBackKey(GamingSession gamingSession, KeyEvent keyEvent) {
        if (gamingSession == null) {
            return false;
        }
        boolean handled = false;

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;

            if (InputLayoutUtils.lastEventTime != keyEvent.getDownTime()) {
                InputLayoutUtils.lastEventTime = keyEvent.getDownTime();
                gamingSession.sendInput(
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN ? 100 : 101,
                        2, 0, 0, 0, ToastUtils.mapMetaState(keyEvent.getMetaState()));
            } else {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    gamingSession.sendInput(101,
                            2,
                            0, 0, 0, ToastUtils.mapMetaState(keyEvent.getMetaState()));
                }
            }
        }

        return handled;
    }

    /**
     * Buttons 0, 1 and 2 follow the primary, secondary and middle flags; each is released at x, y
     * only if its flag is set.
     */
    public final void releaseButtons(GamingSession gamingSession, int x, int y, MotionEvent event) {
        if (primaryButtonDown) {
            primaryButtonDown = false;
            gamingSession.sendInput(101,
                    0, 1,
                    x, y,
                    KeyIndexer.indexOf(event));
        }
        if (secondaryButtonDown) {
            secondaryButtonDown = false;
            gamingSession.sendInput(101,
                    1, 1, x, y,
                    KeyIndexer.indexOf(event));
        }
        if (middleButtonDown) {
            middleButtonDown = false;
            gamingSession.sendInput(101,
                    2, 1,
                    x, y,
                    KeyIndexer.indexOf(event));
        }
    }
}
