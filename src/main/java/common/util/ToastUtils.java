/*
 * Gathers static helpers that work on CGApp's application context. Toasts are built by makeToast
 * and shown through showToastDuration, which runs on the main thread directly or posts to one
 * shared main-looper Handler. Two tables are filled when the class loads, KEYS by key name and
 * ANDROID_KEYS by Android key code; mapKeyCode and mapKeyChar go from an Android key to a name and
 * then from the name to its spec. createKeyView turns a key mapping item into its view by type,
 * and getGamingSession walks a context's wrapper chain to the session that onRuntimeReady and
 * register use. Switches are stored in two SharedPreferences files.
 */
package common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.netease.android.zennorio.R;
import com.netease.android.zennorio.application.CGApp;

import app.toast.SafeContextWrapper;
import app.xlog.XLogFileUtil;

/**
 * Small helpers the whole app shares: toasts (always shown on the main thread), dp conversion,
 * screen size, safe activity starts, window modes, highlighted text and the game menu's stored
 * switches.
 */
public final class ToastUtils {
    /**
     * Tag under which startActivitySafely logs a failed start.
     */
    private static final String TAG = "ToastUtils";
    /** The game menu's switches live with the keyboard shortcut settings. */
    private static final String GAMING_PREFS = "gaming_keyboard_shortcut";
    /**
     * The file behind getCommonPrefs, always opened through the app context. GAMING_PREFS, by
     * contrast, is opened through whatever context the caller passes.
     */
    private static final String COMMON_PREFS = "gaming_common";
    /**
     * Bound to the main looper when the class loads, so showToastDuration can hand work from any
     * thread to the UI thread; one Handler serves every call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Toasts, strings and colours here use the application, never a caller's activity.
     */
    private static Context appContext() {
        return CGApp.INSTANCE.getApplication();
    }

    // ---- toasts ----

    public static Toast makeToast(Context context, CharSequence text, int duration, boolean safe) {
        // The safe context keeps a toast whose window token is gone from crashing the app.
        Context ctx = safe ? SafeContextWrapper.wrapIfNeeded(context) : context;
        // Only builds the toast. The caller still has to call show on a looper thread, as
        // showToastDuration does on the main thread.
        return Toast.makeText(ctx, text, duration);
    }

    public static void showToastDuration(final CharSequence text, final int duration) {
        // An empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Wrapped once so that the same work can run inline or be posted; text and duration are
        // captured by the Runnable, which is why they are final.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                makeToast(appContext(), text, duration, true).show();
            }
        };
        // On the main thread the toast shows at once, in step with the caller. Any other thread
        // posts it, so it appears after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    public static void showToast(CharSequence text) {
        showToastDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        // The string is resolved on the calling thread at call time; only the showing moves to the
        // main thread.
        showToastDuration(appContext().getString(resId), duration);
    }

    /**
     * The notification service proxy a toast is shown through (below Android 10): toasts are queued
     * under the system's package name, so they show even when the app's notifications are off;
     * every call then goes on to the real service.
     */
    public static Object handleToastInvoke(Object service, Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (("enqueueToast".equals(name) || "enqueueToastEx".equals(name)) && args != null && args.length > 0) {
            args[0] = "android";
        }
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // ---- sizes ----

    public static int dpToPx(float dp) {
        // Converts through the system's display metrics rather than an activity's resources, and
        // the cast truncates: 10 dp at density 2.75 gives 27.5 and then 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        // Widens to float, so int and float callers share one conversion.
        return dpToPx((float) dp);
    }

    // ---- key table of the key mapping ----

    /**
     * Every key a key mapping item can name, by the item's name: column is the item's type (0 a
     * keyboard key, 2/3/4 the left/right/middle mouse button, 5/6 the mouse wheel up/down, 10 a
     * gamepad button, 11/13 the left/right stick, 12 the direction pad, 15 a combine key, 16 a key
     * wheel), row the code sent with it (a keyboard key's virtual-key code, a gamepad button's
     * bit) and description the key name sent with a keyboard key.
     */
    private static final java.util.Map<String, app.input.mapping.KeyLayoutSpec> KEYS = new java.util.HashMap<>();

    private static void key(String name, int type, int code, String sent) {
        // The table is a HashMap keyed by name, so a later call with the same name replaces the
        // earlier entry.
        KEYS.put(name, new app.input.mapping.KeyLayoutSpec(name, type, code, sent));
    }

    static {
        // Each letter maps to its own character code and sends its lower-case form, so "Q" gets
        // code 81 and sends "q".
        for (char c = 'A'; c <= 'Z'; c++) {
            key(String.valueOf(c), 0, c, String.valueOf(Character.toLowerCase(c)));
        }
        // Digits work the same way: "7" gets code 55 and sends "7".
        for (char c = '0'; c <= '9'; c++) {
            key(String.valueOf(c), 0, c, String.valueOf(c));
        }
        for (int i = 1; i <= 12; i++) {
            // Function keys get code 111 + i, so F1 gets 112 and F12 gets 123.
            key("F" + i, 0, 111 + i, "F" + i);
        }
        // The remaining keyboard keys each have a fixed virtual-key code. Shift, Ctrl and Alt send
        // lower-case names, Esc sends "Escape", and Space sends a single blank.
        key("Backspace", 0, 8, "Backspace");
        key("Tab", 0, 9, "Tab");
        key("Enter", 0, 13, "Enter");
        key("Shift", 0, 16, "shift");
        key("Ctrl", 0, 17, "control");
        key("Alt", 0, 18, "alt");
        key("CapsLock", 0, 20, "CapsLock");
        key("Esc", 0, 27, "Escape");
        key("Space", 0, 32, " ");
        key("PageUp", 0, 33, "PageUp");
        key("PageDown", 0, 34, "PageDown");
        key("End", 0, 35, "End");
        key("Home", 0, 36, "Home");
        key("Left", 0, 37, "ArrowLeft");
        key("Up", 0, 38, "ArrowUp");
        key("Right", 0, 39, "ArrowRight");
        key("Down", 0, 40, "ArrowDown");
        key("Insert", 0, 45, "Insert");
        key("Delete", 0, 46, "Delete");
        key("NumLock", 0, 144, "NumLock");
        key("ScrollLock", 0, 145, "ScrollLock");
        key(";", 0, 186, ";");
        key("=", 0, 187, "=");
        key(",", 0, 188, ",");
        key("-", 0, 189, "-");
        key(".", 0, 190, ".");
        key("/", 0, 191, "/");
        key("`", 0, 192, "`");
        key("[", 0, 219, "[");
        key("\\", 0, 220, "\\");
        key("]", 0, 221, "]");
        key("'", 0, 222, "'");
        // Mouse buttons and wheels all carry code 0, so only their type tells them apart;
        // wheel_down, for example, is type 6.
        key("mouse_left", 2, 0, "mouse_left");
        key("mouse_right", 3, 0, "mouse_right");
        key("mouse_middle", 4, 0, "mouse_middle");
        key("wheel_up", 5, 0, "wheel_up");
        key("wheel_down", 6, 0, "wheel_down");
        // Gamepad buttons each hold a single, distinct bit, running from 0x0010 for button_start
        // up to 0x20000 for button_rt.
        key("button_start", 10, 0x0010, "button_start");
        key("button_back", 10, 0x0020, "button_back");
        key("button_lb", 10, 0x0100, "button_lb");
        key("button_rb", 10, 0x0200, "button_rb");
        key("button_a", 10, 0x1000, "button_a");
        key("button_b", 10, 0x2000, "button_b");
        key("button_x", 10, 0x4000, "button_x");
        key("button_y", 10, 0x8000, "button_y");
        key("button_lt", 10, 0x10000, "button_lt");
        key("button_rt", 10, 0x20000, "button_rt");
        // Sticks, the direction pad, combine keys and the key wheel are whole controls rather than
        // single keys, so their code is 0.
        key("left_stick", 11, 0, "left_stick");
        key("direction", 12, 0, "direction");
        key("right_stick", 13, 0, "right_stick");
        key("combine", 15, 0, "combine");
        key("wheel", 16, 0, "wheel");
    }

    /** The table entry of a key name; a name not in the table is of type -1, which no view takes. */
    public static app.input.mapping.KeyLayoutSpec findKeyInfo(String name) {
        // A null name also gets the fallback. The fallback is built anew on each call and never
        // stored; it keeps the asked name as its sent text, so a null name gives a spec whose name
        // is null.
        app.input.mapping.KeyLayoutSpec spec = name == null ? null : KEYS.get(name);
        return spec != null ? spec : new app.input.mapping.KeyLayoutSpec(name, -1, 0, name);
    }

    /** Android key codes of a keyboard, by the key table's name of the same key. */
    private static final android.util.SparseArray<String> ANDROID_KEYS = new android.util.SparseArray<>();

    static {
        // These loops rely on Android's key codes being consecutive for A to Z, 0 to 9 and F1 to
        // F12, so KEYCODE_A + 2 is KEYCODE_C.
        for (int i = 0; i < 26; i++) {
            ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_A + i, String.valueOf((char) ('A' + i)));
        }
        for (int i = 0; i < 10; i++) {
            ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_0 + i, String.valueOf((char) ('0' + i)));
        }
        for (int i = 0; i < 12; i++) {
            ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_F1 + i, "F" + (i + 1));
        }
        // KEYCODE_DEL is Android's Backspace and KEYCODE_FORWARD_DEL its Delete. Both Enter keys,
        // and the left and right Shift, Ctrl and Alt keys, share one name each, so either side
        // sends the same code, e.g. 16 for either Shift.
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_DEL, "Backspace");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_TAB, "Tab");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_ENTER, "Enter");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_NUMPAD_ENTER, "Enter");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SHIFT_LEFT, "Shift");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SHIFT_RIGHT, "Shift");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_CTRL_LEFT, "Ctrl");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_CTRL_RIGHT, "Ctrl");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_ALT_LEFT, "Alt");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_ALT_RIGHT, "Alt");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_CAPS_LOCK, "CapsLock");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_ESCAPE, "Esc");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SPACE, "Space");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_PAGE_UP, "PageUp");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_PAGE_DOWN, "PageDown");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_MOVE_END, "End");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_MOVE_HOME, "Home");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_DPAD_LEFT, "Left");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_DPAD_UP, "Up");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, "Right");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_DPAD_DOWN, "Down");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_INSERT, "Insert");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_FORWARD_DEL, "Delete");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_NUM_LOCK, "NumLock");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SCROLL_LOCK, "ScrollLock");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SEMICOLON, ";");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_EQUALS, "=");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_COMMA, ",");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_MINUS, "-");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_PERIOD, ".");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_SLASH, "/");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_GRAVE, "`");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_LEFT_BRACKET, "[");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_BACKSLASH, "\\");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_RIGHT_BRACKET, "]");
        ANDROID_KEYS.put(android.view.KeyEvent.KEYCODE_APOSTROPHE, "'");
    }

    /** The virtual-key code sent for an Android key; 0 for a key the table lacks. */
    public static int mapKeyCode(int keyCode, int scanCode) {
        // Two lookups: Android code to name, then name to spec. KEYCODE_SHIFT_RIGHT gives "Shift"
        // and then 16, while an unmapped key stops at 0 without touching KEYS.
        String name = ANDROID_KEYS.get(keyCode);
        return name == null ? 0 : findKeyInfo(name).row;
    }

    /** The key name sent for an Android key; a key the table lacks sends the label it shows. */
    public static String mapKeyChar(int keyCode, char displayLabel) {
        // Follows the same path as mapKeyCode but returns the sent name: KEYCODE_SPACE gives " ",
        // and KEYCODE_Q gives "q".
        String name = ANDROID_KEYS.get(keyCode);
        return name == null ? String.valueOf(displayLabel) : findKeyInfo(name).description;
    }

    /** An Android meta state as the modifier mask the key events carry (see KeyboardState). */
    public static int mapMetaState(int metaState) {
        // Each Android flag sets one bit: Alt 1, Ctrl 2, Shift 4, NumLock 8, CapsLock 16,
        // ScrollLock 32. Holding Shift and Ctrl gives 6, and since each ON flag covers both the
        // left and right keys, either side counts.
        int modifiers = 0;
        if ((metaState & android.view.KeyEvent.META_ALT_ON) != 0) {
            modifiers |= 1;
        }
        if ((metaState & android.view.KeyEvent.META_CTRL_ON) != 0) {
            modifiers |= 2;
        }
        if ((metaState & android.view.KeyEvent.META_SHIFT_ON) != 0) {
            modifiers |= 4;
        }
        if ((metaState & android.view.KeyEvent.META_NUM_LOCK_ON) != 0) {
            modifiers |= 8;
        }
        if ((metaState & android.view.KeyEvent.META_CAPS_LOCK_ON) != 0) {
            modifiers |= 16;
        }
        if ((metaState & android.view.KeyEvent.META_SCROLL_LOCK_ON) != 0) {
            modifiers |= 32;
        }
        return modifiers;
    }

    /** Shift, Ctrl, Alt and the three lock keys: their codes fold into the modifier mask. */
    public static boolean isModifierKey(int keyCode) {
        // These are the key table's virtual-key codes for Shift (16), Ctrl (17), Alt (18),
        // CapsLock (20), NumLock (144) and ScrollLock (145), not Android key codes, so pass a code
        // that has already gone through mapKeyCode.
        return keyCode == 16 || keyCode == 17 || keyCode == 18 || keyCode == 20 || keyCode == 144 || keyCode == 145;
    }

    /** A key wheel (type 16) follows the finger, so it counts as a mouse-move key. */
    public static boolean isWheelKey(com.netease.android.zennorio.gaming.net.KeyMappingItem item) {
        // A null item gives false.
        return item != null && item.oneOfType(16);
    }

    /** Combine keys (type 15) are the items named by number ("combine 1", "combine 2", ...). */
    public static boolean hasKeyIndex(com.netease.android.zennorio.gaming.net.KeyMappingItem item) {
        return item != null && item.oneOfType(15);
    }

    /** The label a key shows: its own display name, else the table's name of its key. */
    public static String getKeyLabel(com.netease.android.zennorio.gaming.net.KeyMappingItem item) {
        // A null item has no label. An empty display counts as unset, so the key table's entry is
        // used instead.
        if (item == null) {
            return null;
        }
        return !TextUtils.isEmpty(item.display) ? item.display : findKeyInfo(item.name).displayName;
    }

    /**
     * A key's size level (1..10, 3 by default, as the edit panel's bar sets it) as the view's
     * scale: level 3 is the plain size, each level is a tenth more or less.
     */
    public static void applyScale(View view, int scale) {
        // Level 10 gives 1.7 and level 1 gives 0.8. Both axes get the same factor, so the key
        // keeps its shape and grows or shrinks about the view's pivot.
        float factor = 0.7F + 0.1F * scale;
        view.setScaleX(factor);
        view.setScaleY(factor);
    }

    /** The whole display in pixels, system bars included. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics gives the full physical display. Without a WindowManager the size
            // falls back to the resources' metrics.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            size.set(metrics.widthPixels, metrics.heightPixels);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    // ---- activities and windows ----

    /**
     * Starts the activity; returns true when it could not be started (the failure is logged), so
     * the caller can stop there.
     */
    public static boolean startActivitySafely(Activity activity, Intent intent) {
        try {
            // Returns false on success so the caller's stop-on-true check passes. Only the two
            // listed exceptions are caught; any other failure to start still throws.
            activity.startActivity(intent);
            return false;
        } catch (ActivityNotFoundException | SecurityException e) {
            XLogFileUtil.logErrorStack(TAG, e);
            return true;
        }
    }

    /** Full screen (the entry screens and the game screen), the system bars coming back on a swipe. */
    public static void setImmersive(Activity activity) {
        Window window = activity.getWindow();
        // With no window, there is nothing to change.
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // LAYOUT_STABLE and the two LAYOUT flags size the content to the full screen, so it does
        // not jump when a swipe brings the bars back.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ---- text ----

    /** The text with [start, start + length) in the given colour. */
    public static SpannableStringBuilder highlight(CharSequence text, int start, int length, int color) {
        // Works on a copy, spans included, so the caller's text is never changed.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // end is clamped to the text, and start must be in range or no span is added. For "abcdef"
        // with start 4 and length 5, end becomes 6 and "ef" is coloured; start -1 or length 0
        // colours nothing.
        int end = Math.min(builder.length(), start + length);
        if (start >= 0 && start < end) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The text with the first occurrence of part in the highlight colour. */
    public static SpannableStringBuilder highlight(CharSequence text, CharSequence part) {
        // An empty or null part, or one not found, gives start -1 and therefore no span. Only the
        // first match is coloured: "on" in "one on" colours indexes 0 to 2.
        int start = TextUtils.isEmpty(part) ? -1 : text.toString().indexOf(part.toString());
        int color = appContext().getResources().getColor(R.color.queue_success_high_light_color);
        // A null part passes length 0, which highlight also treats as nothing to colour.
        return highlight(text, start, part == null ? 0 : part.length(), color);
    }

    // ---- stored switches ----

    public static SharedPreferences getCommonPrefs() {
        // Context.getSharedPreferences hands back the same instance for a given name, so calling
        // this on every read or write is cheap.
        return appContext().getSharedPreferences(COMMON_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences gamingPrefs(Context context) {
        // Any context of the app reaches the same stored values for this file name.
        return context.getSharedPreferences(GAMING_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Defaults when nothing is stored: the ball shows (false), key names show (true), the menu
     * counts as new (true), and the live hint is unclicked (false).
     */
    public static boolean isBallHidden(Context context) {
        return gamingPrefs(context).getBoolean("hide_floating_ball", false);
    }

    public static void setFloatingBallHidden(Context context, boolean hidden) {
        // apply returns at once and writes in the background; a read straight afterwards already
        // sees the new value from memory.
        gamingPrefs(context).edit().putBoolean("hide_floating_ball", hidden).apply();
    }

    public static void setHighFpsEnabled(Context context, boolean highFps) {
        gamingPrefs(context).edit().putBoolean("high_fps", highFps).apply();
    }

    public static boolean isKeyNameVisible(Context context) {
        return gamingPrefs(context).getBoolean("key_name_visible", true);
    }

    public static void setKeyNameVisible(Context context, boolean visible) {
        gamingPrefs(context).edit().putBoolean("key_name_visible", visible).apply();
    }

    /** The menu counts as new until the user has opened it once. */
    public static boolean isMenuNew(Context context) {
        return gamingPrefs(context).getBoolean("menu_new", true);
    }

    public static void setMenuNew(Context context, boolean isNew) {
        gamingPrefs(context).edit().putBoolean("menu_new", isNew).apply();
    }

    public static boolean isLiveHintClicked(Context context) {
        return gamingPrefs(context).getBoolean("live_hint_clicked", false);
    }

    public static void setLiveHintClicked(Context context) {
        // Only ever stores true; nothing in this class resets it.
        gamingPrefs(context).edit().putBoolean("live_hint_clicked", true).apply();
    }

    /**
     * A key that moves like a stick: the WASD (1) and arrow (7) pads and the left (11) and right
     * (13) wheels.
     */
    public static boolean isJoystick(com.netease.android.zennorio.gaming.net.KeyMappingItem item) {
        // item must not be null here, unlike in isWheelKey and hasKeyIndex.
        return item.oneOfType(1, 7, 11, 13);
    }

    // --- menu (payment tips) ---

    /** The text with the first occurrence of each part in the highlight colour. */
    public static SpannableStringBuilder highlight(CharSequence text, CharSequence first, CharSequence... more) {
        // Each pass wraps the previous builder in a new SpannableStringBuilder, which copies its
        // spans, so earlier highlights stay: highlight("a b c", "a", "c") colours both letters. A
        // part that appears twice in more finds the same first match again.
        SpannableStringBuilder builder = highlight(text, first);
        for (CharSequence part : more) {
            builder = highlight(builder, part);
        }
        return builder;
    }

    // --- menu (key selector) ---

    /**
     * Only plain keyboard keys (type 0 in the key table) can join a key combination; mouse
     * buttons, wheels, pads, sticks and game pad buttons cannot, so their selector buttons grey
     * out while a combination is being built.
     */
    public static boolean isUncombinableKey(String name) {
        // An unknown name gets type -1 from findKeyInfo, which is not 0, so it counts as
        // uncombinable too.
        return findKeyInfo(name).column != 0;
    }

    // ---- keymap ----

    /**
     * Builds the view of a key mapping item inside parent (the key mapping overlay) by the item's
     * type (see the key table), shows or hides its key name, and binds it in the given mode.
     * A key wheel goes in front of the first key view, so the keys stay above it. Returns null,
     * adding nothing, for a type no view takes.
     */
    public static app.gaming.keymap.view.KeyInfo createKeyView(android.widget.FrameLayout parent,
            com.netease.android.zennorio.gaming.net.KeyMappingItem item, boolean editMode,
            boolean keyNameVisible, app.gaming.keymap.view.HalfScreenHost host) {
        app.gaming.keymap.view.KeyInfo view;
        // Types 1 and 7 are the WASD and arrow pads (see isJoystick); types 2 to 6 are the mouse
        // buttons and wheels from the key table, which share one view class.
        switch (item.type()) {
            case 0:
                view = app.gaming.keymap.view.NormalKeyView.create(parent, item);
                break;
            case 1:
            case 7:
                view = app.gaming.keymap.view.FloatJoyPadView.create(parent, item);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                view = app.gaming.keymap.view.KeyMappingView.create(parent, item);
                break;
            case 10: {
                // Gamepad buttons are built here rather than by a create factory. Their size comes
                // from the button's name, their margins from denormalizeX/Y given the item's x, y
                // and that size, and the view is added to parent before bind.
                int width = app.gaming.keymap.view.GamepadButtonView.widthForName(item.name);
                int height = app.gaming.keymap.view.GamepadButtonView.heightForName(item.name);
                app.gaming.keymap.view.GamepadButtonView button =
                        new app.gaming.keymap.view.GamepadButtonView(parent.getContext());
                android.widget.FrameLayout.LayoutParams params =
                        new android.widget.FrameLayout.LayoutParams(width, height);
                params.topMargin = app.input.mapping.InputLayoutUtils.denormalizeY(item.y, height);
                params.leftMargin = app.input.mapping.InputLayoutUtils.denormalizeX(item.x, width);
                parent.addView(button, params);
                // The pivot is fixed at the centre of the planned size, so later scaling keeps the
                // button centred on its position.
                button.setPivotX(width / 2f);
                button.setPivotY(height / 2f);
                view = button;
                break;
            }
            case 11:
            case 13:
                view = com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView.create(parent, item);
                break;
            case 12:
                view = app.gaming.keymap.view.DirectionKeyView.create(parent, item);
                break;
            case 15:
                view = app.gaming.keymap.view.KeyButtonView.create(parent, item);
                break;
            case 16: {
                // index starts past the last child, so with no key views present the wheel is
                // drawn on top. Otherwise it takes the first KeyInfo's slot and pushes every later
                // child up one: children [other, key, key] give index 1.
                int index = parent.getChildCount();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof app.gaming.keymap.view.KeyInfo) {
                        index = i;
                        break;
                    }
                }
                view = app.gaming.keymap.view.KeyWheelView.create(parent, item, index);
                break;
            }
            default:
                return null;
        }
        // Only views that implement DisplayToggleListener take the key-name switch; the others
        // ignore keyNameVisible. The switch is set before bind.
        if (view instanceof app.gaming.keymap.view.DisplayToggleListener) {
            ((app.gaming.keymap.view.DisplayToggleListener) view).setDisplayEnabled(keyNameVisible);
        }
        // The caller gets whatever bind returns, not the view variable itself.
        return view.bind(item, editMode, host);
    }

    // ---- session ----
    /**
     * The game session of the screen the context belongs to: the first context in its wrapper
     * chain that holds a session (the game activity); null outside a game screen.
     */
    public static app.gaming.session.GamingSession getGamingSession(Context context) {
        while (context != null) {
            // A SessionHolder context is chosen first. A ContainerActivity counts only when its
            // top fragment holds the session.
            if (context instanceof app.gaming.session.SessionHolder) {
                return ((app.gaming.session.SessionHolder) context).get();
            }
            // a screen that shows the game as a fragment (HomeActivity): the fragment's session
            if (context instanceof app.base.ui.ContainerActivity
                    && ((app.base.ui.ContainerActivity) context).topFragment instanceof app.gaming.session.SessionHolder) {
                return ((app.gaming.session.SessionHolder) ((app.base.ui.ContainerActivity) context).topFragment).get();
            }
            // Each step goes one wrapper in, and a context that is not a ContextWrapper ends the
            // walk. A ContextThemeWrapper around the game activity, for example, unwraps once to
            // reach it.
            context = context instanceof android.content.ContextWrapper
                    ? ((android.content.ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    // ---- runtime (RuntimeActivity) ----
    /**
     * Called by the PC game screen once its layout is in place: reports the size of its video view
     * (the window's, while the view has none) to the session's input mode, which the session waits
     * for before it opens the game socket. A finishing screen or one without a session is left be.
     */
    public static void onRuntimeReady(Activity activity) {
        app.gaming.session.GamingSession session = getGamingSession(activity);
        // The session is checked first, so a screen that is not a game screen returns before any
        // view lookup.
        if (session == null || activity.isFinishing()) {
            return;
        }
        View view = activity.findViewById(R.id.video_view);
        // Before layout the video view measures 0 by 0, so the decor view's size is used instead;
        // if the decor view is not laid out either, 0 and 0 are reported.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            view = activity.getWindow().getDecorView();
        }
        session.getInputMode().onResolutionChanged(view.getWidth(), view.getHeight());
    }

    /**
     * Called when the game's input link is up: sends the session's ping input (115) for its
     * remote index, as the PC session does on the same event.
     */
    public static void register(app.gaming.session.GamingSession session) {
        com.netease.android.zennorio.gaming.core.RuntimeRequest request = session.getRuntimeRequest();
        // With no runtime request there is no remote index, so nothing is sent. The middle
        // argument is always 0.
        if (request != null) {
            session.sendInput(115, 0, request.remoteIdx);
        }
    }
}
