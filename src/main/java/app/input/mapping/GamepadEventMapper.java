/*
 * Turns gamepad motion and key events into input messages for a GamingSession, keeping the last
 * trigger, stick and hat values between calls so it can send only changes and the matching
 * releases. handleInputEvent first makes sure the event's device is known to the session's
 * DeviceHub, attaching it if needed, then splits by event type: motion events drive triggers,
 * sticks and hat, and key events go through resolveKeyCode. Button presses use code 112 and
 * releases 114; stick positions use 113 with stick 1 or 2. Because the fields persist across
 * calls, each result depends on the previous event handled by the same instance.
 */
package app.input.mapping;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.gaming.session.DeviceHub;
import app.gaming.session.GamingSession;

/**
 * Handles gamepad/joystick input mapping for the cloud gaming module
 */
public final class GamepadEventMapper {
    /**
     * Last hat axis values; when the hat returns to 0, the value stored here decides which
     * direction's release is sent.
     */
    public float hatX = 0f;
    public float hatY = 0f;
    /**
     * Last stick positions, compared with the next motion event to skip unchanged sticks and sent
     * again after a left-thumb key event.
     */
    public float leftStickX = 0f;
    public float leftStickY = 0f;
    public float rightStickX = 0f;
    public float rightStickY = 0f;
    /**
     * Last trigger axis values, used to skip motion events where that trigger did not move.
     */
    public float prevLeftTrigger = 0f;
    public float prevRightTrigger = 0f;
    /**
     * Set once a press was sent for the trigger and cleared when its release is sent, so a release
     * goes out once and only after a press.
     */
    public boolean leftTriggerPressed = false;
    public boolean rightTriggerPressed = false;

    /**
     * Processes gamepad/joystick input events and converts them to cloud gaming input
     */
    public final boolean handleInputEvent(GamingSession gamingSession, InputEvent event) {
        if (gamingSession == null) {
            return false;
        }

        // The device is looked up by id; an unknown id gets one attachDevice attempt, and the
        // event is reported unhandled if the device is still missing.
        int deviceId = event.getDeviceId();
        DeviceHub deviceHub = gamingSession.getInputController();
        DeviceHub.DeviceInfo device = deviceHub.attachedDevices.devices.get(deviceId);
        if (device == null && deviceHub.attachedDevices.attachDevice(deviceId)) {
            device = deviceHub.attachedDevices.devices.get(deviceId);
        }
        if (device == null) {
            return false;
        }

        // Triggers, left stick, right stick and hat are each checked on every motion event, in
        // that order.
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;

            float leftTriggerVal = motionEvent.getAxisValue(MotionEvent.AXIS_BRAKE);
            float rightTriggerVal = motionEvent.getAxisValue(MotionEvent.AXIS_GAS);

            // A moved trigger above 0.25 sends a press on button 6, even if one was already sent;
            // e.g. 0.1 to 0.3 and then 0.3 to 0.5 each send 112, and 0.5 to 0.2 sends one 114.
            if (Float.compare(leftTriggerVal, prevLeftTrigger) != 0) {
                if (leftTriggerVal > 0.25f) {
                    gamingSession.sendInput(112, 0, 0, 6);
                    leftTriggerPressed = true;
                } else if (leftTriggerPressed) {
                    gamingSession.sendInput(114, 0, 0, 6);
                    leftTriggerPressed = false;
                }
            }

            // Same handling for the right trigger on button 7; buttons 6 and 7 match what
            // resolveKeyCode gives L2 and R2.
            if (Float.compare(rightTriggerVal, prevRightTrigger) != 0) {
                if (rightTriggerVal > 0.25f) {
                    gamingSession.sendInput(112, 0, 0, 7);
                    rightTriggerPressed = true;
                } else if (rightTriggerPressed) {
                    gamingSession.sendInput(114, 0, 0, 7);
                    rightTriggerPressed = false;
                }
            }

            // Both values are stored only after both triggers are checked, so the next event
            // compares against this one.
            prevRightTrigger = rightTriggerVal;
            prevLeftTrigger = leftTriggerVal;

            // Left stick
            float leftX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
            float leftY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
            // Both axes go out together in one 113 message when either axis changed; Float.compare
            // also counts a change between 0.0 and -0.0.
            if (Float.compare(leftX, leftStickX) != 0 || Float.compare(leftY, leftStickY) != 0) {
                gamingSession.sendInput(113, 0, 1,
                        InputLayoutUtils.formatFloat(leftX), InputLayoutUtils.formatFloat(leftY));
            }
            leftStickX = leftX;
            leftStickY = leftY;

            // Right stick
            float rightX = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
            float rightY = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
            if (Float.compare(rightX, rightStickX) != 0 || Float.compare(rightY, rightStickY) != 0) {
                gamingSession.sendInput(113, 0, 2,
                        InputLayoutUtils.formatFloat(rightX), InputLayoutUtils.formatFloat(rightY));
            }
            rightStickX = rightX;
            rightStickY = rightY;

            // D-pad hat axes
            float hatXVal = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            // -1 maps to button 14 and 1 to button 15, the numbers resolveKeyCode gives D-pad left
            // and right; a press is sent on every motion event while the hat reads -1 or 1, and a
            // release only when it reads exactly 0 after -1 or 1.
            if (Float.compare(hatXVal, -1f) == 0) {
                gamingSession.sendInput(112, 0, 0, 14);
            } else if (Float.compare(hatXVal, 1f) == 0) {
                gamingSession.sendInput(112, 0, 0, 15);
            } else if (Float.compare(hatXVal, 0f) == 0) {
                if (Float.compare(hatX, -1f) == 0) {
                    gamingSession.sendInput(114, 0, 0, 14);
                } else if (Float.compare(hatX, 1f) == 0) {
                    gamingSession.sendInput(114, 0, 0, 15);
                }
            }
            // Stored for every value, including ones between -1 and 1 that send nothing.
            hatX = hatXVal;

            // Same handling for the vertical hat, with -1 on button 12 and 1 on button 13,
            // matching D-pad up and down.
            float hatYVal = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
            if (Float.compare(hatYVal, -1f) == 0) {
                gamingSession.sendInput(112, 0, 0, 12);
            } else if (Float.compare(hatYVal, 1f) == 0) {
                gamingSession.sendInput(112, 0, 0, 13);
            } else if (Float.compare(hatYVal, 0f) == 0) {
                if (Float.compare(hatY, -1f) == 0) {
                    gamingSession.sendInput(114, 0, 0, 12);
                } else if (Float.compare(hatY, 1f) == 0) {
                    gamingSession.sendInput(114, 0, 0, 13);
                }
            }
            hatY = hatYVal;

            // Motion events are reported handled once the device is known, whether or not anything
            // was sent.
            return true;
        }

        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;

            // ignore repeated ACTION_DOWN of the left thumb button
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyEvent.getDownTime() != keyEvent.getEventTime()) {
                // A down whose event time differs from its down time is an auto-repeat, so it is
                // consumed without sending another press.
                return true;
            }

            // Only ACTION_DOWN counts as a press; every other action sends the release code.
            int evtType;
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                evtType = 112;
            } else {
                evtType = 114;
            }
            gamingSession.sendInput(evtType, 0, 0,
                    resolveKeyCode(keyEvent.getKeyCode()));

            // After any left-thumb event, each stick off center by at least 1e-8 on either axis
            // gets its last position sent again; e.g. left stick (0, 0.5) resends 113 for stick 1,
            // while a centered right stick sends nothing.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL) {
                if (leftStickX >= 1e-08F || leftStickX <= -1e-08F || leftStickY >= 1e-08F || leftStickY <= -1e-08F) {
                    gamingSession.sendInput(113, 0, 1,
                            InputLayoutUtils.formatFloat(leftStickX), InputLayoutUtils.formatFloat(leftStickY));
                }
                if (rightStickX >= 1e-08F || rightStickX <= -1e-08F || rightStickY >= 1e-08F || rightStickY <= -1e-08F) {
                    gamingSession.sendInput(113, 0, 2,
                            InputLayoutUtils.formatFloat(rightStickX), InputLayoutUtils.formatFloat(rightStickY));
                }
                return true;
            } else {
                return true;
            }
        }

        // Events of any other type are left unhandled.
        return false;
    }

    /**
     * Maps Android gamepad key codes to button numbers 0 to 15; BACK and SELECT both become 8, and
     * any unlisted code is passed through unchanged.
     */
    private static int resolveKeyCode(int inputKeyCode) {
        switch (inputKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return 8;
            case KeyEvent.KEYCODE_BUTTON_START:
                return 9;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 12;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 13;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 14;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 15;
            case KeyEvent.KEYCODE_BUTTON_A:
                return 0;
            case KeyEvent.KEYCODE_BUTTON_B:
                return 1;
            case KeyEvent.KEYCODE_BUTTON_X:
                return 2;
            case KeyEvent.KEYCODE_BUTTON_Y:
                return 3;
            case KeyEvent.KEYCODE_BUTTON_L1:
                return 4;
            case KeyEvent.KEYCODE_BUTTON_R1:
                return 5;
            case KeyEvent.KEYCODE_BUTTON_L2:
                return 6;
            case KeyEvent.KEYCODE_BUTTON_R2:
                return 7;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                return 10;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                return 11;
            default:
                return inputKeyCode;
        }
    }
}
