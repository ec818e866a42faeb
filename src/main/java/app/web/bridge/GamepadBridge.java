/*
 * Tracks gamepads attached to the device and reports connection changes and button events to the
 * page in BridgeWebView by evaluating calls on window.NCGJsBridge.gamepad. The page calls
 * startGamepad, which posts startListening to the view's thread. startListening clears state
 * through release, starts a message 1000 loop that resyncs devices every 3000 ms, and registers an
 * InputDeviceListener. Each add, change or removal updates the devices map and goes through
 * postConnectionState, which holds a per-device message 2000 for 60 ms before doPostConnected
 * sends it. The page can also open and close the soft keyboard through showKeyboard and
 * hideKeyboard.
 */
package app.web.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import androidx.core.view.ViewCompat;

import app.gaming.session.DeviceHub;
import app.ui.widget.KeyboardUtils;
import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.Locale;

public final class GamepadBridge {
    @SuppressLint("UseSparseArrays")
    public static final SparseArray<Integer> keyCodeToButton = new SparseArray<>();
    @SuppressLint("UseSparseArrays")
    public static final SparseArray<Integer> extraKeyCodes = new SparseArray<>();
    /**
     * Twenty slots indexed by button number; slots 16 and 19 are never filled and stay null.
     */
    public static final String[] buttonNames = new String[20];

    /**
     * Runs on the main looper. Codes 12 to 15, 6, 7 and any code not listed re-post themselves
     * every 64 ms until removed, 1000 resyncs and repeats every 3000 ms, and 2000 delivers one
     * connection event without repeating.
     */
    public final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long delay;
            switch (msg.what) {
                case 13:
                case 12:
                case 14:
                case 15:
                case 6:
                case 7:
                    XLogFileUtil.logWarn("GP", "No need to append down/hold event");
                    // A new Message is obtained because the looper recycles the one being handled
                    // once handleMessage returns.
                    sendMessageDelayed(Message.obtain(this, msg.what, msg.arg1, msg.arg2), 64L);
                    return;
                case 1000:
                    syncDevices(GamepadBridge.this);
                    sendMessageDelayed(Message.obtain(this, msg.what, msg.arg1, msg.arg2), 3000L);
                    return;
                case 2000:
                    GamepadBridge.this.doPostConnected((DeviceState) msg.obj);
                    return;
                default:
                    delay = 64L;
                    break;
            }
            sendMessageDelayed(Message.obtain(this, msg.what, msg.arg1, msg.arg2), delay);
        }
    }

    /**
     * connectionState is 0 when disconnected, 1 when connected but reported as needing a mode
     * switch, and 2 when connected; keyStates holds 0 or 1 per button index.
     */
    public static final class DeviceState {
        public String deviceName;
        public int deviceId;
        public int connectionState;

        public float axisX = 0;
        public float axisY = 0;
        public float axisZ = 0;
        public float axisRz = 0;

        public byte[] keyStates = new byte[16];

        public DeviceState(int deviceId, String deviceName) {
            this.deviceId = deviceId;
            this.deviceName = deviceName;
        }
    }

    public BridgeWebView webView;
    public MessageHandler handler;
    public InputManager.InputDeviceListener deviceListener;
    /**
     * Keyed by device id; holds only non-virtual devices accepted by DeviceHub.isGamepad.
     */
    public SparseArray<DeviceState> devices = new SparseArray<>();

    /**
     * Set by blockEvent after a keyboard height change and cleared by release.
     */
    public boolean eventBlocked = false;
    public boolean started = false;

    /**
     * True when both trigger ranges exist, or else when both gas and brake ranges exist. Example:
     * a device with only LTRIGGER and GAS returns false and is tracked in state 1.
     */
    public static boolean isGamepad(InputDevice device) {
        boolean hasTriggers = device.getMotionRange(MotionEvent.AXIS_LTRIGGER) != null
                && device.getMotionRange(MotionEvent.AXIS_RTRIGGER) != null;
        if (hasTriggers) {
            return true;
        }

        hasTriggers = device.getMotionRange(MotionEvent.AXIS_GAS) != null
                && device.getMotionRange(MotionEvent.AXIS_BRAKE) != null;
        return hasTriggers;
    }

    public GamepadBridge(final BridgeWebView webView) {
        this.webView = webView;
        handler = new MessageHandler(Looper.getMainLooper());
        // Registered with a null handler, so callbacks run on the looper of the thread that
        // registers, which is the view's thread.
        deviceListener = new InputManager.InputDeviceListener() {
            @Override
            public void onInputDeviceAdded(int deviceId) {
                onDeviceAdded(GamepadBridge.this, DeviceHub.getInputDevice(deviceId));
            }

            @Override
            public void onInputDeviceChanged(int deviceId) {
                // A change triggers a full resync instead of updating the one device.
                syncDevices(GamepadBridge.this);
            }

            @Override
            public void onInputDeviceRemoved(int deviceId) {
                onDeviceRemoved(GamepadBridge.this, deviceId);
            }
        };
    }

    /**
     * Updates every device present, then collects the tracked ids that are no longer present and
     * removes them in a second pass, so removing does not shift SparseArray indexes during the
     * scan. Example: tracked {5, 9} and current ids [5, 7] remove 9 and report state 0 for it.
     */
    public static void syncDevices(GamepadBridge bridge) {
        int[] deviceIds = InputDevice.getDeviceIds();

        for (int deviceId : deviceIds) {
            bridge.updateDevice(DeviceHub.getInputDevice(deviceId));
        }

        ArrayList<Integer> deletedDeviceIds = new ArrayList<>();
        for (int i = 0; i < bridge.devices.size(); ++i) {
            int deviceId = bridge.devices.keyAt(i);

            int deviceIndex = 0;
            while (deviceIndex < deviceIds.length && deviceIds[deviceIndex] != deviceId) {
                ++deviceIndex;
            }
            if (deviceIndex >= deviceIds.length) {
                deletedDeviceIds.add(deviceId);
            }
        }

        for (int deviceId : deletedDeviceIds) {
            bridge.removeDevice(deviceId);
        }

        DeviceHub.refreshDevices();
    }

    public static void onDeviceAdded(GamepadBridge bridge, InputDevice device) {
        bridge.updateDevice(device);
    }

    public static void onDeviceRemoved(GamepadBridge bridge, int deviceId) {
        bridge.removeDevice(deviceId);
    }

    public final void blockEvent(boolean block) {
        XLogFileUtil.logDebug("GP", "blockEvent " + block);
        eventBlocked = block;
    }

    /**
     * Ignores null, virtual and non-gamepad devices. A new device is always reported; a known one
     * is reported only when its state changes, for example from 1 to 2 once it exposes both
     * trigger ranges. When the state is unchanged, nothing is sent.
     */
    public final void updateDevice(InputDevice device) {
        if (device == null || device.isVirtual()) {
            return;
        }

        device.getSources();

        if (!DeviceHub.isGamepad(device)) {
            return;
        }

        int deviceId = device.getId();
        String deviceName = device.getName();
        DeviceState state = devices.get(deviceId, null);
        if (state == null) {
            state = new DeviceState(deviceId, deviceName);
            state.connectionState = GamepadBridge.isGamepad(device) ? 2 : 1;
            devices.put(deviceId, state);
        } else {
            int targetState = GamepadBridge.isGamepad(device) ? 2 : 1;
            if (state.connectionState == targetState) {
                return;
            }

            state.connectionState = targetState;
        }

        postConnectionState(state);
    }

    /**
     * Sends both numbers as quoted strings and drops the event when the view is detached or the
     * state is null.
     */
    private void doPostConnected(DeviceState state) {
        if (webView == null || !ViewCompat.isAttachedToWindow(webView) || null == state) {
            return;
        }
        webView.evaluateJs(String.format(Locale.US, "window.NCGJsBridge.gamepad.connectEvent('%d', '%d')", state.deviceId, state.connectionState));
    }

    /**
     * The same DeviceState object is posted each time, so the delayed event reads connectionState
     * when it is delivered, not when it was posted; the status text only feeds the log.
     */
    public final void postConnectionState(DeviceState state) {
        String status = null;
        switch (state.connectionState) {
            case 0:
                status = "disconnected";
                break;
            case 2:
                status = "connected";
                break;
            case 1:
                status = "connected, switch the mode and try again.";
                break;
        }
        XLogFileUtil.logDebug("GP", String.format(Locale.US, "%s(%d) %s.", state.deviceName, state.deviceId, status));
        // Only the latest pending connection event of each device is kept. If one device changes
        // several times within 60 ms, only its last state is reported.
        handler.removeMessages(2000, state);
        handler.sendMessageDelayed(handler.obtainMessage(2000, state), 60L);
    }

    /**
     * Unknown ids are ignored, so a second removal of one device reports nothing. The entry leaves
     * the map before state 0 is posted.
     */
    public final void removeDevice(int deviceId) {
        DeviceState state = devices.get(deviceId, null);
        if (state == null) {
            return;
        }
        devices.remove(deviceId);

        state.connectionState = 0;
        postConnectionState(state);
    }

    /**
     * Sends one minus the measured height with three decimals, for example 0.35 becomes "0.650",
     * on the view's main handler, then sets eventBlocked.
     */
    public void onKeyboardHeightChanged(float keyboardHeight) {
        final String heightStr = String.format(Locale.US, "%.3f", 1 - keyboardHeight);
        final BridgeWebView view = webView;
        if (null != view) {
            view.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.callBridgeWithTwo("onMessage", "cg_keyboard_show", heightStr);
                }
            });
        }

        blockEvent(true);
    }

    /**
     * Needs an attached view. Calling release first keeps repeated starts from registering the
     * listener twice or stacking 1000 loops. The first 1000 message is sent without delay, so the
     * first sync happens at once.
     */
    public final void startListening() {
        if (webView == null || !ViewCompat.isAttachedToWindow(webView)) {
            return;
        }

        release();

        handler.sendMessage(Message.obtain(handler, 1000));
        InputManager inputManager = (InputManager) webView.getContext().getSystemService(Context.INPUT_SERVICE);
        inputManager.registerInputDeviceListener(deviceListener, null);
        started = true;
    }

    /**
     * Returns early when the view is detached, leaving the listener, pending messages and the map
     * untouched.
     */
    public void release() {
        XLogFileUtil.logDebug("GP", "release");
        if (webView == null || !ViewCompat.isAttachedToWindow(webView)) {
            return;
        }

        InputManager inputManager = (InputManager) webView.getContext().getSystemService(Context.INPUT_SERVICE);
        inputManager.unregisterInputDeviceListener(deviceListener);

        handler.removeMessages(13);
        handler.removeMessages(12);
        handler.removeMessages(14);
        handler.removeMessages(15);
        handler.removeMessages(6);
        handler.removeMessages(7);

        // No object is given, so every pending connection event is dropped, whatever device it
        // belongs to.
        handler.removeMessages(2000);
        handler.removeMessages(1000);

        devices.clear();

        started = false;
        eventBlocked = false;
    }

    /**
     * A key of 0 releases a pressed button once. A key whose sign is opposite to positive presses
     * it and resends the press on every such call. Example: positive true with key -1 sends 1, and
     * a later key 0 sends 0; positive true with key 1 sends nothing.
     */
    public final void updateAxisKey(DeviceState state, int key, boolean positive, int button) {
        if (state == null) {
            return;
        }

        if (key == 0) {
            if (state.keyStates[button] != 0) {
                sendKeyEvent(state.deviceId, button, 0);
                state.keyStates[button] = 0;
            }
        } else if (positive && key < 0 || !positive && key > 0) {
            sendKeyEvent(state.deviceId, button, 1);
            state.keyStates[button] = 1;
        }
    }

    /**
     * The name lookup only feeds the log, and out-of-range indexes log null; the page receives the
     * raw index. Returns false when the view is detached.
     */
    public final boolean sendKeyEvent(int deviceId, int rawButton, int status) {
        if (webView == null || !ViewCompat.isAttachedToWindow(webView)) {
            return false;
        }

        String buttonString = (rawButton >= 0 && rawButton < buttonNames.length)
                ? buttonNames[rawButton]
                : null;
        XLogFileUtil.logDebug("GP", String.format(Locale.US, "key %d: %s %d", deviceId, buttonString, status));
        webView.evaluateJs(String.format(Locale.US, "window.NCGJsBridge.gamepad.keyEvent('%d', '%d', '%d')", deviceId, rawButton, status));

        return true;
    }

    /**
     * Methods exposed to JavaScript run on a WebView background thread, so the work is posted to
     * the view's thread.
     */
    @JavascriptInterface
    public final void showKeyboard() {
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (webView == null || !ViewCompat.isAttachedToWindow(webView)) {
                    return;
                }

                webView.requestFocus();
                InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(webView, 2);

                // The cast needs the view's context to be an Activity; otherwise the exception is
                // caught and logged by the posting wrapper.
                KeyboardUtils.measureKeyboardHeight((Activity) webView.getContext(), new KeyboardUtils.HeightMeasuredCallback() {
                    @Override
                    public void onHeightMeasured(float keyboardHeight) {
                        GamepadBridge.this.onKeyboardHeightChanged(keyboardHeight);
                    }
                });
            }
        };

        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions are logged instead of propagating on the main thread.
                try {
                    show.run();
                } catch (Exception e) {
                    XLogFileUtil.logErrorStack("GP", e);
                }
            }
        });
    }

    @JavascriptInterface
    public final void hideKeyboard() {
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (webView == null || !ViewCompat.isAttachedToWindow(webView)) {
                    return;
                }

                InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard however it was shown, including a forced show.
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        };

        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    hide.run();
                } catch (Exception e) {
                    XLogFileUtil.logErrorStack("GP", e);
                }
            }
        });
    }

    @JavascriptInterface
    public final void startGamepad() {
        // The listening setup goes through the same post-and-catch wrapper as the keyboard calls.
        XLogFileUtil.logDebug("GP", "startGamepad");
        final Runnable start = new Runnable() {
            @Override
            public void run() {
                startListening();
            }
        };
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    start.run();
                } catch (Exception e) {
                    XLogFileUtil.logErrorStack("GP", e);
                }
            }
        });
    }

    static {
        // Filled once when the class loads, before any instance can read the tables.
        keyCodeToButton.put(96, 0);
        keyCodeToButton.put(97, 1);
        keyCodeToButton.put(99, 2);
        keyCodeToButton.put(100, 3);
        keyCodeToButton.put(102, 4);
        keyCodeToButton.put(103, 5);
        keyCodeToButton.put(104, 6);
        keyCodeToButton.put(105, 7);
        keyCodeToButton.put(4, 8);
        keyCodeToButton.put(109, 8);
        keyCodeToButton.put(108, 9);
        keyCodeToButton.put(106, 10);
        keyCodeToButton.put(107, 11);
        keyCodeToButton.put(19, 12);
        keyCodeToButton.put(20, 13);
        keyCodeToButton.put(21, 14);
        keyCodeToButton.put(22, 15);

        extraKeyCodes.put(82, 17);
        extraKeyCodes.put(4, 18);

        buttonNames[0] = "a";
        buttonNames[1] = "b";
        buttonNames[2] = "x";
        buttonNames[3] = "y";
        buttonNames[4] = "lb";
        buttonNames[5] = "rb";
        buttonNames[6] = "lt";
        buttonNames[7] = "rt";
        buttonNames[8] = "back";
        buttonNames[9] = "start";
        buttonNames[10] = "axisL";
        buttonNames[11] = "axisR";
        buttonNames[12] = "up";
        buttonNames[13] = "down";
        buttonNames[14] = "left";
        buttonNames[15] = "right";
        buttonNames[17] = "menu";
        buttonNames[18] = "back2";
    }
}
