/*
 * Hosts a JavaScript-bridged WebView inside a FrameLayout. It turns gamepad and remote-control
 * input into JavaScript calls on the page, and it gives page scripts native features through the
 * "NCGHandler" interface. The outer view owns the input dispatch plus the loading and error
 * overlays, while the inner WebViewHost owns the web view, the lazily created helpers and all
 * JS-facing methods. Each call from JavaScript is posted to the web view's queue and runs only
 * while the view is attached. Replies go back to the page through the web view's mainHandler with
 * callBridge or callBridgeWithTwo. setPageState switches between the loading, error and content
 * views. destroy() detaches the interfaces and stops the helpers.
 */
package com.netease.android.cloudgame.web;

import android.annotation.SuppressLint;
import common.util.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.gaming.GameActivity;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.RuntimeActivity;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.utils.ChannelUtils;
import app.utils.DeviceInfo2;
import app.utils.StringCodec;
import app.utils.NativeTools;
import app.login.session.LoginSessionStore;
import app.login.session.event.EventHalfGame;
import app.ui.contract.LoginService;
import app.web.bridge.BridgeWebView;
import app.web.bridge.BusinessHandler;
import app.web.bridge.DeviceCommandHandler;
import app.web.bridge.GamepadBridge;
import app.web.bridge.InvokeAsyncHandler;
import app.web.bridge.LoadingOverlay;
import app.web.bridge.LocationFetcher;
import app.web.bridge.NWebViewClient;
import app.web.bridge.PushBridge;
import app.web.bridge.RtcEventRelay;
import app.web.bridge.ShareListener;
import app.web.bridge.WebReloadHelper;
import app.web.bridge.WebViewHook;
import app.xlog.XLogFileUtil;
import app.http.cache.DefaultDownloadManager;
import app.http.cache.RuntimeEnv;
import app.rtc.RtcClient;
import app.webrtc.camera.CameraManager;
import app.webrtc.camera.ViewUtils;
import app.minigame.download.MediaDownloader;
import com.netease.android.zennorio.web.WebViewFullScreenActivity;
import e.a.a.a.c.upload.ImageUploader;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import e.a.a.a.plugin.ServiceRegistry;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * A full-size FrameLayout whose children are the bridged web view and, once needed, an error
 * layout. It intercepts key and generic motion events, so gamepad input reaches the page before
 * any normal view handling.
 */
@SuppressLint("AddJavascriptInterface")
public final class NWebView extends FrameLayout {

    /**
     * Optional hook. setPageState calls it on every state change, telling it whether the page is
     * in the error state. When it is null, no call is made.
     */
    public WebViewHook listener;
    /**
     * Holds the error layout. setPageState builds that layout the first time the error state is
     * set, then reuses it, so the field starts out with no layout.
     */
    public final WebReloadHelper errorView = new WebReloadHelper();
    public final LoadingOverlay overlayHelper = new LoadingOverlay();
    /**
     * Built during field initialization, which adds the web view as this layout's first child. It
     * must come before remoteBridge, because that initializer reads handler.webView.
     */
    public final WebViewHost handler = new WebViewHost(this);
    /**
     * Wraps the same web view that the host owns. invokeAsync forwards page calls here along with
     * the page's callbackId.
     */
    public final InvokeAsyncHandler remoteBridge = new InvokeAsyncHandler(handler.webView);

    /**
     * Field initializers run right after the super call, so by the time this constructor returns
     * the web view is already attached as a child and fully wired.
     */
    public NWebView(Context context, AttributeSet set) {
        super(context, set, 0);
    }

    /**
     * Consumes a motion event only when a gamepad bridge exists, the bridge is started and not
     * blocked, the event comes from a gamepad-type source, and the device is registered with a
     * connection state other than 0 or 1. Every other case falls through to the FrameLayout
     * default.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        // gamepad stays null until init() runs, so until then every motion event goes straight to
        // the default handling.
        GamepadBridge bridge = handler.gamepad;
        if (bridge != null) {
            boolean properEvent = false;
            if (event != null) {
                if (!bridge.started) {
                    XLogFileUtil.logDebug("GP", "page not ready to receive event.");
                } else if (bridge.eventBlocked) {
                    XLogFileUtil.logDebug("GP", "block event");
                } else {
                    // Joystick, gamepad and d-pad source bits are combined. An event that sets any
                    // one of them passes the test below, for example a d-pad-only device.
                    int gamepadSources = InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_DPAD;
                    if ((event.getSource() & gamepadSources) > 0) {
                        int deviceId = event.getDeviceId();
                        // Devices are looked up by input device id with a null fallback, so a
                        // controller that was never registered with the bridge lands in the first
                        // branch.
                        GamepadBridge.DeviceState device = bridge.devices.get(deviceId, null);
                        if (device == null) {
                            XLogFileUtil.logError("GP", "device not connected, ignore motion event");
                        } else if (device.connectionState == 0) {
                            XLogFileUtil.logError("GP", "device has disconnected, ignore motion event");
                        } else if (device.connectionState == 1) {
                            XLogFileUtil.logError("GP", "mode not supported, ignore motion event");
                        } else {
                            // L2/R2
                            float normalizedLTrigger = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
                            float normalizedRTrigger = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
                            int lTrigger = 0;
                            int rTrigger = 0;
                            // Dead zone of 0.05 on each trigger. For example, a raw value of 0.03
                            // stays 0 and a raw value of 0.4 becomes nonzero. Only the sign
                            // survives, so analogue pressure is reduced to on or off.
                            if (Math.abs(normalizedLTrigger) > 0.05f) {
                                lTrigger = normalizedRTrigger < 0 ? -1 : 1;
                            }
                            if (Math.abs(normalizedRTrigger) > 0.05f) {
                                rTrigger = normalizedRTrigger < 0 ? -1 : 1;
                            }
                            // Both trigger values are passed every time, including 0, so a trigger
                            // that was let go is reported as well as one that was pressed.
                            bridge.updateAxisKey(device, lTrigger, false, 6);
                            bridge.updateAxisKey(device, rTrigger, false, 7);

                            // DPAD
                            float normalizedHatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
                            int hatX = 0;
                            // The hat axes use the same 0.05 dead zone. For example, -1.0 becomes
                            // -1, 0.02 becomes 0 and 1.0 becomes 1.
                            if (Math.abs(normalizedHatX) > 0.05f) {
                                hatX = normalizedHatX < 0 ? -1 : 1;
                            }
                            float normalizedHatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
                            int hatY = 0;
                            if (Math.abs(normalizedHatY) > 0.05f) {
                                hatY = normalizedHatY < 0 ? -1 : 1;
                            }
                            // Each hat value is given to two slots, once with true and once with
                            // false. One axis reading therefore updates both directions of that
                            // d-pad axis together.
                            bridge.updateAxisKey(device, hatX, true, 14);
                            bridge.updateAxisKey(device, hatX, false, 15);
                            bridge.updateAxisKey(device, hatY, true, 12);
                            bridge.updateAxisKey(device, hatY, false, 13);

                            float normalizedX = event.getAxisValue(MotionEvent.AXIS_X);
                            float normalizedY = event.getAxisValue(MotionEvent.AXIS_Y);
                            float normalizedZ = event.getAxisValue(MotionEvent.AXIS_Z);
                            float normalizedRz = event.getAxisValue(MotionEvent.AXIS_RZ);
                            // The sticks are sent only when some axis has moved more than 0.05
                            // from the last stored value. For example, a stored 0.50 followed by
                            // 0.53 sends nothing, while 0.56 sends all four axes.
                            if (Math.abs(device.axisX - normalizedX) > 0.05f
                                    || Math.abs(device.axisY - normalizedY) > 0.05f
                                    || Math.abs(device.axisZ - normalizedZ) > 0.05f
                                    || Math.abs(device.axisRz - normalizedRz) > 0.05f) {
                                // The JavaScript call is skipped while the web view is detached.
                                // The stored values below are still updated, so that movement will
                                // not be resent later unless the stick moves again.
                                if (bridge.webView != null && ViewCompat.isAttachedToWindow(bridge.webView)) {
                                    XLogFileUtil.logDebug("GP", String.format(Locale.US, "ctrl %d: %f %f %f %f", deviceId, normalizedX, normalizedY, normalizedZ, normalizedRz));
                                    // Locale.US forces '.' as the decimal separator, and %f prints
                                    // six decimals. For example, device 3 at X 0.5 produces '3'
                                    // and '0.500000', all passed as quoted strings.
                                    String jsCommand = String.format(Locale.US, "window.NCGJsBridge.gamepad.motionEvent('%d', '%f', '%f', '%f', '%f')", deviceId, normalizedX, normalizedY, normalizedZ, normalizedRz);
                                    bridge.webView.evaluateJs(jsCommand);
                                }

                                device.axisX = normalizedX;
                                device.axisY = normalizedY;
                                device.axisZ = normalizedZ;
                                device.axisRz = normalizedRz;
                            }
                            // The event counts as handled even when the stick change was under the
                            // threshold. Small movements are swallowed instead of reaching the
                            // default handling.
                            properEvent = true;
                        }
                    } else {
                        XLogFileUtil.logDebug("GP", "not game pad event, ignore: " + event);
                    }
                }
            }
            handled = properEvent;
        }
        // Runs both when no gamepad bridge exists and when the bridge rejected the event.
        if (!handled) {
            // Default handling
            handled = super.dispatchGenericMotionEvent(event);
        }
        return handled;
    }

    /**
     * Sends key presses from registered gamepads as button states. For unregistered devices, it
     * forwards only keys found in extraKeyCodes, treating them as remote-control input. Anything
     * not consumed goes to the FrameLayout default.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        GamepadBridge bridge = handler.gamepad;
        if (bridge != null) {
            boolean properEvent = false;
            if (event != null) {
                XLogFileUtil.logDebug("GP", "onKeyEvent " + event);
                if (!bridge.started) {
                    XLogFileUtil.logDebug("GP", "page not ready to receive event.");
                } else if (bridge.eventBlocked) {
                    XLogFileUtil.logDebug("GP", "block event");
                } else {
                    // Lookup by device id with a null fallback. A missing device is not an error
                    // here; it is treated as a remote control.
                    GamepadBridge.DeviceState device = bridge.devices.get(event.getDeviceId(), null);
                    if (device == null) {
                        XLogFileUtil.logError("GP", "device not connected, treat it as remote ctrl event");
                        // A default of -1 marks an unmapped key code. Such keys stay unconsumed,
                        // so normal view handling such as back or focus navigation still gets
                        // them.
                        int extraKeyCode = GamepadBridge.extraKeyCodes.get(event.getKeyCode(), -1);
                        if (extraKeyCode < 0) {
                            properEvent = false;
                        } else {
                            // Only ACTION_DOWN counts as pressed (1). ACTION_UP and
                            // ACTION_MULTIPLE both send 0. The raw event device id is used, since
                            // there is no registered device record.
                            bridge.sendKeyEvent(event.getDeviceId(), extraKeyCode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
                            properEvent = true;
                        }
                    } else {
                        if (device.connectionState == 0) {
                            XLogFileUtil.logError("GP", "device has disconnected, ignore motion event");
                        } else if (device.connectionState == 1) {
                            XLogFileUtil.logError("GP", "mode not supported, ignore motion event");
                        } else {
                            // The mapped button is used directly as an index into keyStates. Every
                            // value in keyCodeToButton therefore has to fall inside that array.
                            int button = GamepadBridge.keyCodeToButton.get(event.getKeyCode(), -1);
                            int pressed = event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0;
                            if (button < 0) {
                                XLogFileUtil.logError("GP", "unknown keycode: " + event.getKeyCode());
                            } else {
                                // Key auto-repeat sends ACTION_DOWN again while the stored state
                                // is already 1. That repeat is logged and left unconsumed, so it
                                // passes to the default handling.
                                if (pressed != device.keyStates[button]) {
                                    device.keyStates[button] = (byte) pressed;
                                    // The state is stored before sending. If sendKeyEvent returns
                                    // false, the event still reaches the default handling, but the
                                    // stored state already holds the new value.
                                    properEvent = bridge.sendKeyEvent(device.deviceId, button, pressed);
                                } else {
                                    XLogFileUtil.logDebug("GP", String.format(Locale.US, "duplicated state %d, ignore", (byte) pressed));
                                }
                            }
                        }
                    }
                }
            }
            handled = properEvent;
        }
        if (!handled) {
            // Default handling
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    public final WebViewHost get() {
        return handler;
    }

    /**
     * Owns the bridged web view and is registered on it as "NCGHandler". It also holds helpers
     * that are each created on first use, so most of its fields are null until the page asks for
     * the matching feature.
     */
    public final class WebViewHost {
        public final BridgeWebView webView;
        public final PushBridge pushBridge = new PushBridge();
        /**
         * The last URL passed to loadPage. Loads made directly on webView, as the "land" and
         * "port" page commands do, do not update it.
         */
        public String url;
        /**
         * When true, setPageState and loadPage leave the loading overlay and error layout alone.
         * setTransparent sets it.
         */
        public boolean destroyed = false;
        // 1: loading, 2: error
        public volatile int pageState = 1;
        public UrlFilter urlFilter;
        /**
         * These helpers stay null until their first message or command creates them. destroy()
         * null-checks each one.
         */
        public UploadHandler uploadHandler;
        public GamepadBridge gamepad;
        public LocationFetcher dialogHandler;
        public DeviceCommandHandler streamHandler;
        public RtcEventRelay videoPlayer;
        public BusinessHandler messageBus;
        public MediaDownloader screenshotHandler;
        public ImageUploader mediaPicker;
        /**
         * When true, message type "290" destroys this host after hiding the web view. Otherwise
         * that message only hides it.
         */
        public boolean autoDestroy = false;

        /**
         * Adds the web view at full size, then registers the push bridge and this host as
         * JavaScript interfaces. On Android, such interfaces become visible to scripts only after
         * the next page load. The delegate is set last, once everything it may reach exists.
         */
        WebViewHost(FrameLayout root) {
            webView = new BridgeWebView(root.getContext());
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(webView, lp);

            pushBridge.webView = webView;
            webView.addJavascriptInterface(pushBridge, "NCGPush");
            // The push bridge is added as a listener on its service here. destroy() removes it, so
            // the two calls must stay paired.
            pushBridge.getPushService().addListener(pushBridge);
            webView.addJavascriptInterface(this, "NCGHandler");
            // Adds six names to the web view's bridgeHost set. Their effect lives in
            // BridgeWebView.
            webView.bridgeHost.value.add("cg");
            webView.bridgeHost.value.add("notify");
            webView.bridgeHost.value.add("group");
            webView.bridgeHost.value.add("login_info");
            webView.bridgeHost.value.add("g_share");
            webView.bridgeHost.value.add("profit");
            webView.setDelegate(new NWebViewClient(this, NWebView.this));
        }

        /**
         * Applies a page state: 1 shows the loading overlay, and 2 shows the error layout and
         * hides the web view. Any other value hides both overlays and shows the web view. The hook
         * and visibility changes run even when destroyed is set; only the overlay work is skipped.
         */
        public static void setPageState(WebViewHost host, int pageState) {
            host.pageState = pageState;
            if (!host.destroyed) {
                NWebView view = host.getOuter();
                // The loading overlay is visible only for state 1, so a switch to 2 hides it in
                // the same call.
                view.overlayHelper.setLoadingVisible(view, pageState == 1);
                WebReloadHelper errorView = view.errorView;
                if (pageState == 2) {
                    // The error layout is built only once. Later error states reuse it and only
                    // toggle its visibility.
                    if (errorView.layout == null) {
                        int padding = ViewUtils.dpToPx(16.0F);
                        errorView.layout = new LinearLayout(view.getContext());
                        errorView.layout.setBackgroundResource(R.color.colorBackground);
                        errorView.layout.setPadding(padding, padding, padding, padding);
                        errorView.layout.setOrientation(LinearLayout.VERTICAL);
                        errorView.layout.setGravity(Gravity.CENTER);
                        // The error layout is added after the web view, so it sits above it in the
                        // FrameLayout.
                        view.addView(errorView.layout, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView icon = new ImageView(view.getContext());
                        errorView.layout.addView(icon, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        int textPadding = ViewUtils.dpToPx(20.0F);
                        TextView text = new TextView(view.getContext(), null, android.R.style.TextAppearance);
                        text.setTextColor(Color.WHITE);
                        text.setText(R.string.common_web_view_error);
                        text.setPadding(textPadding, textPadding, textPadding, textPadding);
                        errorView.layout.addView(text, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        Button button = new Button(view.getContext(), null, android.R.style.Holo_SegmentedButton);
                        button.setTextColor(Color.WHITE);
                        button.setText(R.string.common_reload);
                        button.setMinWidth(ViewUtils.dpToPx(80.0F));
                        button.setGravity(Gravity.CENTER);
                        // The reload button hands the host to WebReloadHelper, which decides how
                        // to reload.
                        button.setOnClickListener(v -> WebReloadHelper.handleReloadClick(host, v));
                        button.setBackgroundResource(R.drawable.bg_round_btn_big);
                        errorView.layout.addView(button, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32.0F)));
                    }
                    errorView.layout.setVisibility(View.VISIBLE);
                    // bringToFront keeps the error layout above any child added after it was
                    // built, such as a loading overlay.
                    errorView.layout.bringToFront();
                } else {
                    LinearLayout errorLayout = errorView.layout;
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            }
            NWebView view = host.getOuter();
            WebViewHook hook = view.listener;
            if (hook != null) {
                hook.attachVideoView(view, pageState == 2, host);
            }
            // The web view is hidden only in the error state, so the error layout is the only
            // visible content then.
            host.webView.setVisibility(pageState != 2 ? View.VISIBLE : View.GONE);
            WebView webView = host.webView;
            if (pageState != 2) {
                // Focus moves to the web view whenever it is shown and is cleared in the error
                // state, so a hidden view never keeps focus.
                webView.requestFocus();
            } else {
                webView.clearFocus();
            }
        }

        /**
         * Methods marked JavascriptInterface are called on a background thread of the WebView.
         * Each one posts its work to the web view's queue, which moves it onto the UI thread.
         * runIfAlive then drops the work if the view is detached and logs any exception.
         */
        @JavascriptInterface
        public final void message(final String type, final String message) {
            XLogFileUtil.logDebug("NWebView", "js message: " + type + ", " + message);
            Runnable r = () -> dispatchMessage(type, message);
            webView.post(() -> runIfAlive(r));
        }

        /**
         * The BusinessHandler is created on the UI thread on the first "bus" call and reused after
         * that.
         */
        @JavascriptInterface
        public final void bus(final String message) {
            Runnable r = () -> {
                if (messageBus == null) {
                    messageBus = new BusinessHandler(webView);
                }
                messageBus.handleBusiness(message);
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * The hash is computed on the UI thread inside sendHash, and the result is posted back as
         * "onHash".
         */
        @JavascriptInterface
        public final void hash(final String algorithm) {
            Runnable r = () -> sendHash(algorithm);
            webView.post(() -> runIfAlive(r));
        }

        /**
         * The page's callbackId is passed through unchanged, so the page can match the
         * asynchronous reply to its request.
         */
        @JavascriptInterface
        public final void invokeAsync(final String method, final String params, final int callbackId) {
            Runnable r = () -> {
                InvokeAsyncHandler bridge = NWebView.this.remoteBridge;
                if (bridge != null) {
                    bridge.invokeAsync(method, params, callbackId);
                }
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * The share runs only for an Activity that is not finishing. Because the runnable already
         * runs on the UI thread, runOnUiThread runs the inner block at once.
         */
        @JavascriptInterface
        public final void share(final String data) {
            Runnable r = () -> {
                Context ctx = getOuter().getContext();
                if (ctx instanceof Activity) {
                    Activity act = (Activity) ctx;
                    if (!act.isFinishing()) {
                        act.runOnUiThread(() -> {
                            UpgradeManager.getVersionChecker().share(act, data, new ShareListener(WebViewHost.this, act));
                        });
                    }
                }
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * Finishes the hosting Activity. The isFinishing check turns repeated exit calls into
         * logged no-ops.
         */
        @JavascriptInterface
        public final void exitGame(String code) {
            XLogFileUtil.logDebug("exitGame", code);
            Runnable r = () -> {
                Context ctx = getOuter().getContext();
                if (ctx instanceof Activity) {
                    Activity act = (Activity) ctx;
                    if (act.isFinishing()) {
                        XLogFileUtil.logDebug("NWebView", "double request,skipping");
                        return;
                    }
                    // Only a code equal to the text "2009" posts EventHalfGame on the global bus
                    // before finishing. Any other code, or null, just finishes.
                    if (String.valueOf(2009).equals(code)) {
                        act.runOnUiThread(() -> {
                            final EventBus bus = EventBuses.globalBus;
                            ((DefaultEventBus) bus).post(new EventHalfGame());
                        });
                    }
                    act.finish();
                    if (act instanceof GameActivity) {
                        final GameActivity game = (GameActivity) act;
                        // lockPortrait is called after finish() and applies only when the host is
                        // a GameActivity.
                        game.lockPortrait();
                    }
                }
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * Runs payment only from an Activity context. The result comes back through sendPayResult
         * with the same Activity.
         */
        @JavascriptInterface
        public final void pay(final String type, final String data) {
            Runnable r = () -> {
                final Context ctx = getOuter().getContext();
                if (!(ctx instanceof Activity)) {
                    return;
                }
                final Activity activity = (Activity) ctx;
                UpgradeManager.createReporter().pay(activity, type, data, (code, msg) -> sendPayResult(activity, code, msg));
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * The value "o" selects the older stats request. Every other value, including null,
         * requests the current stats. Nothing happens while videoPlayer is null.
         */
        @JavascriptInterface
        public final void getState(String value) {
            final String state = value;
            Runnable r = () -> {
                if (videoPlayer == null) return;
                if ("o".equals(state)) {
                    videoPlayer.requestOldStats();
                } else {
                    videoPlayer.requestStats();
                }
            };
            webView.post(() -> runIfAlive(r));
        }

        /**
         * Tears down in this order: push bridge, helpers, camera wiring, then the interfaces and
         * the web view itself. It does not set destroyed, so overlay updates in setPageState still
         * run afterwards.
         */
        public final void destroy() {
            BridgeWebView boundView = pushBridge.webView;
            // "NCGPush" is removed only while the push bridge is still bound to this web view.
            if (boundView != null && boundView.equals(webView)) {
                webView.removeJavascriptInterface("NCGPush");
            }
            pushBridge.getPushService().removeListener(pushBridge);
            pushBridge.webView = null;
            if (gamepad != null) {
                gamepad.release();
            }
            if (dialogHandler != null) {
                dialogHandler.stopLocating();
            }
            if (mediaPicker != null) {
                mediaPicker.cancel();
            }
            if (screenshotHandler != null) {
                // Each download task is cancelled first and then released. The task getters are
                // read again before each step.
                if (screenshotHandler.getScreenshotTask() != null) {
                    ((DefaultDownloadManager) screenshotHandler.getScreenshotTask()).cancel();
                }
                if (screenshotHandler.getScreenshotTask() != null) {
                    ((DefaultDownloadManager) screenshotHandler.getScreenshotTask()).release();
                }
                if (screenshotHandler.getVideoTask() != null) {
                    ((DefaultDownloadManager) screenshotHandler.getVideoTask()).cancel();
                }
                if (screenshotHandler.getVideoTask() != null) {
                    ((DefaultDownloadManager) screenshotHandler.getVideoTask()).release();
                }
            }
            // Clears the camera listener and removes any pending closeCameraTask from the web
            // view's queue, so neither can fire after teardown.
            if (streamHandler != null) {
                RtcEventRelay relay = streamHandler.deviceHost;
                CameraManager camera;
                if (relay == null) {
                    camera = null;
                } else {
                    camera = relay.getController();
                }
                if (camera != null) {
                    camera.listener = null;
                }
                streamHandler.webView.removeCallbacks(streamHandler.closeCameraTask);
            }
            webView.removeJavascriptInterface("NCGHandler");
            // "NCGGamepad" is removed even if init() never added it.
            webView.removeJavascriptInterface("NCGGamepad");
            webView.clearHistory();
            // History is cleared before release, while the web view is still usable.
            webView.release();
        }

        /**
         * Routes page messages by a numeric type string. A null type or an unlisted type is
         * ignored. Helpers needed by a type are created on its first use and kept for later
         * messages.
         */
        public void dispatchMessage(String type, String message) {
            if (type == null) {
                return;
            }
            switch (type) {
                case "1":
                    // The LocationFetcher is created once and reused. Each result is sent to the
                    // page through sendLocation.
                    if (dialogHandler == null) {
                        dialogHandler = new LocationFetcher();
                    }
                    dialogHandler.startLocating(webView.getContext(), message, locInfo -> sendLocation(locInfo));
                    break;
                case "286":
                    String channel = ChannelUtils.getChannel(NWebView.this.getContext());
                    // Replies with the app channel under the key "apk_sha1", posted through the
                    // web view's mainHandler.
                    webView.mainHandler.post(() -> webView.callBridgeWithTwo("onMessage", "apk_sha1", channel));
                    break;
                case "2":
                    BridgeWebView.delegateHubOf(webView).dispatchJsonCall(message);
                    break;
                case "3":
                case "4":
                    if (streamHandler == null) {
                        // Types "3" and "4" share one DeviceCommandHandler. It receives the
                        // videoPlayer value held at the moment it is created.
                        streamHandler = new DeviceCommandHandler(NWebView.this, videoPlayer);
                    }
                    streamHandler.handleDeviceCommand(message);
                    break;
                case "285":
                    if (webView.getContext() instanceof Activity) {
                        String channel2 = "dhxy_minimtk";
                        try {
                            JSONObject json = new JSONObject(message);
                            // The channel falls back to the default string when the message is not
                            // valid JSON or has no "channel" key. Parse errors are printed, not
                            // thrown.
                            channel2 = json.optString("channel", "dhxy_minimtk");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs only when the web view's context is an Activity. The upgrade result
                        // reaches the page through sendUpgrade.
                        UpgradeManager.checkUpgrade(((Activity) webView.getContext()).getApplication(), channel2, false, this::sendUpgrade);
                    }
                    break;
                case "284":
                    break;
                case "290":
                    webView.setVisibility(View.GONE);
                    // The host is destroyed only when autoDestroy is set. Otherwise the hidden web
                    // view and its interfaces stay in place.
                    if (autoDestroy) {
                        this.destroy();
                    }
                    break;
                case "291":
                    // Types "291" and "293" both open the picker: "291" shows the video option and
                    // "293" does not.
                    toggleUpload(true);
                    break;
                case "293":
                    toggleUpload(false);
                    break;
                case "294":
                    if (mediaPicker != null) {
                        mediaPicker.cancel();
                        // Marks the picker as cancelled after cancel(), for the picker's own use.
                        mediaPicker.cancelled = true;
                    }
                    break;
                case "295":
                    takeScreenshot(message);
                    break;
                default:
                    break;
            }
        }

        /**
         * Downloads a picture described by a JSON message with "url" and "game_code". The
         * MediaDownloader is created before parsing, so it exists even for a message that is
         * rejected or malformed.
         */
        public final void takeScreenshot(String message) {
            XLogFileUtil.logDebug("NWebView", "onWebMsgScreenShot: " + message);
            String url = "";

            if (screenshotHandler == null) {
                screenshotHandler = new MediaDownloader();
            }
            String gameCode = "";
            try {
                JSONObject json = new JSONObject(message);
                url = json.optString("url");
                gameCode = json.optString("game_code");
            } catch (JSONException e) {
            }
            // A URL containing "limit_reached" shows a frequency toast and reports the event
            // instead of downloading.
            if (url.contains("limit_reached")) {
                ToastUtils.showToast(R.string.gaming_screen_shot_frequency_msg);
                ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("screenshot_frequency", null);
                return;
            }

            String finalUrl = url;
            String finalGameCode = gameCode;
            screenshotHandler.downloadPic(webView.getContext(), finalUrl, finalGameCode);
        }

        /**
         * Every upload event updates the on-screen status. The page is told about the upload only
         * on SUCCESS with a non-empty URL while the web view is attached.
         */
        public void onUploadResult(UploadHandler.UploadEvent event) {
            if (uploadHandler != null) {
                uploadHandler.updateStatus(event);
            }
            if (ViewCompat.isAttachedToWindow(webView) && event.status == UploadHandler.UploadStatus.SUCCESS && !TextUtils.isEmpty(event.url)) {
                final String finalUrl = event.url;
                Runnable r = () -> webView.callBridgeWithTwo("onMessage", "cg_upload_image", finalUrl);
                webView.mainHandler.post(r);
            }
        }

        /**
         * Results that arrive after the web view is detached are dropped instead of queued.
         */
        public void sendLocation(String locationInfo) {
            if (!ViewCompat.isAttachedToWindow(webView)) return;
            Runnable r = () -> webView.callBridgeWithTwo("onMessage", "location_info", locationInfo);
            webView.mainHandler.post(r);
        }

        public void sendHash(String algorithm) {
            String hashVal = NativeTools.hash(NWebView.this.getContext(), algorithm);

            Runnable r = () -> webView.callBridge("onHash", hashVal);
            webView.mainHandler.post(r);
        }

        /**
         * Serializes the whole upgrade response with Gson and posts it under the key
         * "onAppUpgrade".
         */
        public void sendUpgrade(UpgradeResponse appVersion) {
            Gson gson = new Gson();
            final String versionInfo = gson.toJson(appVersion);
            Runnable r = () -> webView.callBridgeWithTwo("onMessage", "onAppUpgrade", versionInfo);
            webView.mainHandler.post(r);
        }

        /**
         * The result is dropped when the Activity is finishing, the web view is detached, or the
         * web view is not visible. Only then is the text posted as "onShare".
         */
        public void sendShareResult(Activity activity, ShareStruct.ShareResult result) {
            if (activity.isFinishing()) {
                return;
            }
            if (!ViewCompat.isAttachedToWindow(webView)) {
                return;
            }

            if (webView.getVisibility() != View.VISIBLE) {
                return;
            }
            final String resultText = result.toString();
            Runnable r = () -> webView.callBridge("onShare", resultText);
            webView.mainHandler.post(r);
        }

        /**
         * Sends a JSON result as "onPay" under the same three guards used for share results. For
         * example, code 0 with msg "ok" gives {"code":0,"msg":"ok"}. org.json removes a key put
         * with null, so a null msg gives {"code":0}.
         */
        public void sendPayResult(Activity activity, int code, String msg1) {
            if (activity.isFinishing()) {
                return;
            }
            if (!ViewCompat.isAttachedToWindow(webView)) {
                return;
            }

            if (webView.getVisibility() != View.VISIBLE) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                result.put("msg", msg1);
            } catch (JSONException e) {
                // do nothing
            }
            final String resultText = result.toString();
            Runnable r = () -> webView.callBridge("onPay", resultText);
            webView.mainHandler.post(r);
        }

        /**
         * If either upload helper is missing, both are recreated together. The new picker reports
         * to onUploadResult, and the status UI is attached to the web view's parent, which is this
         * NWebView. Each call then opens the picker.
         */
        public final void toggleUpload(boolean showVideoOption) {
            if (uploadHandler == null || mediaPicker == null) {
                mediaPicker = new ImageUploader();
                mediaPicker.eventListener = WebViewHost.this::onUploadResult;
                uploadHandler = new UploadHandler((ViewGroup) webView.getParent(), mediaPicker, 20);
            }
            mediaPicker.openPicker(showVideoOption);
        }

        /**
         * The static methods in this class reach the enclosing view through this accessor.
         */
        private NWebView getOuter() {
            return NWebView.this;
        }

        /**
         * Besides making the background transparent and using a hardware layer, this sets
         * destroyed. Later setPageState and loadPage calls then skip the loading overlay and error
         * layout.
         */
        public final void setTransparent() {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            destroyed = true;
        }

        /**
         * Used by every JavaScript entry point. Work is dropped once the web view is detached. Any
         * Exception is logged rather than thrown on the UI thread, but Errors still propagate.
         */
        public void runIfAlive(Runnable r) {
            if (!ViewCompat.isAttachedToWindow(webView)) {
                return;
            }
            try {
                r.run();
            } catch (Exception e) {
                XLogFileUtil.logErrorStack("NWebView", e);
            }
        }

        /**
         * Records the URL, starts loading, and shows the loading overlay unless destroyed is set.
         */
        public final void loadPage(final String url) {
            XLogFileUtil.logVerboseObjects("NWebView", "loadUrl", url);
            this.url = url;
            webView.loadUrl(url);
            if (!destroyed) {
                overlayHelper.setLoadingVisible(NWebView.this, true);
            }
        }

        /**
         * Returns true when a request code belongs to this host. 10000 is the web file chooser and
         * 10001 goes to the media picker. Every path through 10000 answers filePathCallback once
         * and then clears it, so no callback is left pending.
         */
        public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // file chooser result
            if (requestCode == 10000) {
                Uri[] result = null;
                Uri uri = null;
                // The returned data is read only on RESULT_OK. A cancelled chooser answers with an
                // empty array.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                try {
                    if (uri != null) {
                        String path = ViewUtils.getFilePathFromUri(uri);
                        if (path != null) {
                            File file = new File(path);
                            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a 6 MB file is
                            // refused with a toast. A path that cannot be resolved, or a file that
                            // does not exist, skips this check and the URI is still returned.
                            if (file.exists() && file.length() > 5 * 1024 * 1024) {
                                String message = CGApp.getResources().getText(R.string.common_upload_image_size_limit).toString();
                                Toast.makeText(CGApp.getApplication(), message, Toast.LENGTH_SHORT).show();
                                ValueCallback callback = webView.filePathCallback;
                                if (callback != null) {
                                    callback.onReceiveValue(new Uri[]{});
                                }
                                webView.filePathCallback = null;
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while resolving the path shows an error toast and answers with an
                    // empty array instead of the URI.
                    XLogFileUtil.logError("NWebView", "getUriPath exception! " + e);
                    String message = CGApp.getResources().getText(R.string.common_upload_image_error).toString();
                    Toast.makeText(CGApp.getApplication(), message, Toast.LENGTH_SHORT).show();
                    ValueCallback callback = webView.filePathCallback;
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                    webView.filePathCallback = null;
                    return true;
                }
                if (uri != null) {
                    result = new Uri[]{uri};
                } else {
                    result = new Uri[]{};
                }
                ValueCallback callback = webView.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(result);
                }
                webView.filePathCallback = null;
                return true;
            } else if (requestCode == 10001) {
                // 10001 counts as handled only when a picker exists. Otherwise it falls through
                // and returns false.
                if (mediaPicker != null) {
                    mediaPicker.onActivityResult(requestCode, resultCode, data);
                    return true;
                }
            }

            return false;
        }

        /**
         * Tells the page it is hidden by posting "visibilitychange" with "false".
         */
        public final void notifyHidden() {
            Runnable r = () -> webView.callBridgeWithTwo("onMessage", "visibilitychange", "false");
            webView.mainHandler.post(r);
        }

        public final void notifyVisible() {
            Runnable r = () -> webView.callBridgeWithTwo("onMessage", "visibilitychange", "true");
            webView.mainHandler.post(r);
            // After queuing the "true" visibility message, the web view is resumed.
            webView.onResume();
        }

        /**
         * Runs a named page command. The video player gets the first chance at "start", "stop",
         * "setVideoRatio" and "setVolume". A consumed command returns early; anything else falls
         * through to the general commands below. An empty command is ignored.
         */
        public static void handleCommand(WebViewHost handler, String command, String arg) {
            if (TextUtils.isEmpty(command)) return;
            RtcEventRelay videoPlayer = handler.videoPlayer;
            if (videoPlayer != null) {
                boolean consumed;
                if (!TextUtils.isEmpty(command) && videoPlayer.host != null) {
                    switch (command) {
                        case "start": {
                            videoPlayer.host.getContext();
                            RtcClient client = (RtcClient) videoPlayer.rtcEngine;
                            if (client != null) {
                                // Start events from the client are forwarded to the video player's
                                // reportStart.
                                RtcClient.MessageListener callback = event -> videoPlayer.reportStart(event);
                                // The second argument is true only when the argument text contains
                                // "sendrecv". For example, an SDP with "a=sendrecv" gives true and
                                // one with "a=recvonly" gives false.
                                client.connect(arg, arg.contains("sendrecv"), callback);
                            }
                            // These four commands count as consumed even when no client exists, so
                            // they never reach the general switch.
                            consumed = true;
                            break;
                        }
                        case "stop": {
                            RtcClient client = (RtcClient) videoPlayer.rtcEngine;
                            if (client != null) {
                                client.disconnect();
                            }
                            consumed = true;
                            break;
                        }
                        case "setVideoRatio": {
                            RtcClient client = (RtcClient) videoPlayer.rtcEngine;
                            if (client != null) {
                                client.setRemoteSdp(arg);
                            }
                            consumed = true;
                            break;
                        }
                        case "setVolume": {
                            try {
                                // The volume is clamped to the range 0..1. For example, "1.5"
                                // becomes 1.0, "-2" becomes 0.0 and "0.3" stays 0.3. A value that
                                // cannot be parsed is ignored, but the command still counts as
                                // consumed.
                                double volume = Double.parseDouble(arg);
                                if (volume < 0.0) {
                                    volume = 0.0;
                                } else if (volume > 1.0) {
                                    volume = 1.0;
                                }
                                if (videoPlayer.rtcEngine != null) {
                                    RtcClient client = (RtcClient) videoPlayer.rtcEngine;
                                    client.volume = volume;
                                    client.applyVolume();
                                }
                            } catch (NumberFormatException e) {
                            }
                            consumed = true;
                            break;
                        }
                        default:
                            consumed = false;
                            break;
                    }
                } else {
                    consumed = false;
                }
                if (consumed) {
                    return;
                }
            }
            switch (command) {
                case "getDevInfo":
                    // Builds {"id": ..., "device": {...}}, using the emulator device info when
                    // ViewUtils reports an emulator. A JSONException leaves the object partly
                    // filled, and it is still sent as "onDevInfo".
                    JSONObject json = new JSONObject();
                    Context context = handler.webView.getContext();
                    try {
                        json.put("id", DeviceInfo2.getUniqueDeviceId().trim());
                        if (ViewUtils.isEmulator(context)) {
                            json.put("device", new JSONObject(DeviceInfo2.getEmulatorDeviceInfo()));
                        } else {
                            json.put("device", new JSONObject(DeviceInfo2.getDeviceInfo()));
                        }
                    } catch (JSONException e) {
                        // do nothing
                    }
                    final String s = json.toString();
                    handler.webView.mainHandler.post(() -> handler.webView.callBridge("onDevInfo", s));
                    break;
                case "page":
                    // The command runs only with an Activity context and a non-empty argument,
                    // which must be a JSON object with "url", "type" and an optional "param".
                    Context ctx = handler.getOuter().getContext();
                    if (!(ctx instanceof Activity)) {
                        break;
                    }
                    Activity act = (Activity) ctx;
                    final BridgeWebView view = handler.webView;
                    if (!TextUtils.isEmpty(arg)) {
                        XLogFileUtil.logInfo("HandleNewPage", arg);
                        LoginSessionStore session = LoginSessionStore.getInstance();
                        String cookie = null;
                        // The cookie is set only for a logged-in user. Otherwise null is stored,
                        // which clears any earlier cookie.
                        if (ServiceRegistry.getService(LoginService.class).isLogin()) {
                            cookie = RuntimeEnv.getCookie2();
                        }
                        // These writes go to the static SimpleHttp instance, so the headers and
                        // cookie stay in place for later requests made through it. crypto is
                        // replaced only when a new codec exists.
                        SimpleHttp http = SimpleHttp.instance;
                        Map<String, String> headers = session.getAuthHeaders();
                        StringCodec config = session.createClient();
                        if (config != null) {
                            http.crypto = config;
                        }
                        http.headers = headers;
                        http.cookie = cookie;
                        try {
                            JSONObject json1 = new JSONObject(arg);
                            // The URL passes through ViewUtils.fixUrl. A missing "type" becomes
                            // "", which matches no case and goes to the default branch.
                            String url = ViewUtils.fixUrl(json1.optString("url"));
                            String pageType = json1.optString("type", "");
                            switch (pageType) {
                                case "browser":
                                    ViewUtils.openUrl(ctx, url);
                                    break;
                                case "pc":
                                    RuntimeRequest request = RuntimeRequest.create(json1.optJSONObject("param"), true);
                                    if (request.isReady()) {
                                        RuntimeActivity.start(act, request);
                                    } else {
                                        XLogFileUtil.logErrorFormatted("HandleNewPage", "invalid params: %s", arg);
                                    }
                                    break;
                                // These two page types show only a server maintenance toast.
                                case "haima":
                                    ToastUtils.showToast(CGApp.getResources().getString(R.string.gaming_server_maintain));
                                    break;
                                case "redfinger":
                                    ToastUtils.showToast(CGApp.getResources().getString(R.string.gaming_server_maintain));
                                    break;
                                case "live":
                                    JSONObject param = json1.optJSONObject("param");
                                    if (param == null) {
                                        break;
                                    }
                                    String room_id = param.optString("room_id", "");
                                    int roomType = param.optInt("room_type", 0);
                                    Postcard postcard;
                                    // room_type 1 opens the audio room route. Any other value,
                                    // including a missing key (0), opens the normal live room.
                                    // CLEAR_TOP reuses an existing instance in the stack.
                                    if (roomType == 1) {
                                        postcard = ARouter.getInstance().build("/livegame/LiveAudioRoomActivity");
                                    } else {
                                        postcard = ARouter.getInstance().build("/livegame/LiveRoomActivity");
                                    }
                                    postcard.withString("Room_Id", room_id)
                                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation(ctx);
                                    break;
                                case "land":
                                    if (TextUtils.isEmpty(url)) {
                                        break;
                                    }
                                    // When the package name contains ".tv" and the page is inside
                                    // a GameActivity, the URL loads in place. Otherwise a new game
                                    // screen opens with the page type.
                                    if (act.getPackageName().contains(".tv") && act instanceof GameActivity) {
                                        view.loadUrl(url);
                                    } else {
                                        GameActivity.openGame(act, url, pageType);
                                    }
                                    break;
                                case "port":
                                    if (TextUtils.isEmpty(url)) {
                                        break;
                                    }
                                    if (act.getPackageName().contains(".tv") && act instanceof GameActivity) {
                                        GameActivity game = (GameActivity) act;

                                        // Before loading the portrait page in place, the ratio is
                                        // locked and "16:9" is passed to setRemoteSdp, but only
                                        // when a game helper exists.
                                        RtcClient helper = game.gameHelper;
                                        if (helper != null) {
                                            helper.setRatioLocked(true);
                                            game.gameHelper.setRemoteSdp("16:9");
                                        }
                                        view.loadUrl(url);
                                    } else {
                                        GameActivity.openGame(act, url, pageType);
                                    }
                                    break;
                                case "my_message":
                                    JSONObject param2 = json1.optJSONObject("param");
                                    // With no param object, groupFirst is true. A param object
                                    // without "group_first" reads "0" and gives false. Only the
                                    // text "1" gives true.
                                    boolean groupFirst = param2 != null ? "1".equals(param2.optString("group_first", "0")) : true;
                                    ARouter.getInstance().build("/account/MessageActivity")
                                            .withBoolean("Group_First", groupFirst)
                                            .navigation(ctx);
                                    break;
                                case "chat":
                                    JSONObject param5 = json1.optJSONObject("param");
                                    if (param5 == null) {
                                        break;
                                    }
                                    String poster_id = param5.optString("user_id", "");
                                    ARouter.getInstance().build("/livechat/NormalChatActivity")
                                            .withString("User_Id", poster_id)
                                            .navigation(ctx);
                                    break;
                                case "apply_group":
                                    JSONObject param3 = json1.optJSONObject("param");
                                    if (param3 == null) {
                                        break;
                                    }
                                    String tid1 = param3.optString("group_tid", "");
                                    String log_source1 = param3.optString("log_source", "");
                                    ARouter.getInstance().build("/livechat/ApplyGroupActivity")
                                            .withString("Group_Tid", tid1)
                                            .withString("Group_Log_Source", log_source1)
                                            .navigation(ctx);
                                    break;
                                case "group_detail":
                                    JSONObject param4 = json1.optJSONObject("param");
                                    if (param4 == null) {
                                        break;
                                    }
                                    String tid = param4.optString("group_tid", "");
                                    ARouter.getInstance().build("/livechat/GroupDetailActivity")
                                            .withString("Group_Tid", tid)
                                            .navigation(ctx);
                                    break;
                                case "group_chat":
                                    JSONObject param1 = json1.optJSONObject("param");
                                    if (param1 == null) {
                                        break;
                                    }
                                    String tid2 = param1.optString("group_tid", "");
                                    // The log source for group chat is read from the "type" key,
                                    // unlike apply_group, which uses "log_source".
                                    String log_source2 = param1.optString("type", "");
                                    ARouter.getInstance().build("/livechat/GroupChatActivity")
                                            .withString("Group_Tid", tid2)
                                            .withString("Group_Log_Source", log_source2)
                                            .navigation(ctx);
                                    break;
                                case "profit":
                                    ARouter.getInstance().build("/profit/MyProfitActivity").navigation(ctx);
                                    break;
                                case "game_detail":
                                    break;
                                // Unknown types and "_blank" open a full-screen web page. The
                                // title comes from the JSON text in "param". optString returns ""
                                // when "title" is missing, and a null title is passed when param
                                // is empty or not JSON.
                                case "_blank":
                                default:
                                    if (TextUtils.isEmpty(url)) {
                                        break;
                                    }
                                    String style = json1.optString("param");
                                    String title = null;
                                    if (!TextUtils.isEmpty(style)) {
                                        try {
                                            JSONObject styleObj = new JSONObject(style);
                                            title = styleObj.optString("title");
                                        } catch (JSONException e) {
                                            title = null;
                                        }
                                    }
                                    WebViewFullScreenActivity.start(act, title, url);
                            }
                        } catch (JSONException e) {
                            XLogFileUtil.logThrowable(e);
                        }
                    }
                // The "page" case has no break and falls into default, which does nothing more.
                default:
                    break;
            }
        }

        // ---- menu2: called by the game menu (GamingMenu) on the web views it lays over the game ----
        /**
         * Adds the gamepad bridge ("NCGGamepad") that key and motion dispatch feed and that
         * destroy() releases; pages shown over a running game take gamepad input through it.
         */
        public final void init() {
            // The null check makes repeated calls reuse one bridge and register "NCGGamepad" only
            // once. Like the other interfaces, it reaches scripts after the next page load.
            if (gamepad == null) {
                gamepad = new GamepadBridge(webView);
                webView.addJavascriptInterface(gamepad, "NCGGamepad");
            }
        }
    }

    /**
     * A single-method check on a URL. The host keeps one instance in urlFilter.
     */
    public interface UrlFilter {
        boolean accept(String url);
    }
}
