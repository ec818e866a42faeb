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
    private static final String TAG = "ToastUtils";
    /** The game menu's switches live with the keyboard shortcut settings. */
    private static final String GAMING_PREFS = "gaming_keyboard_shortcut";
    private static final String COMMON_PREFS = "gaming_common";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    private static Context appContext() {
        return CGApp.INSTANCE.getApplication();
    }

    // ---- toasts ----

    public static Toast makeToast(Context context, CharSequence text, int duration, boolean safe) {
        // The safe context keeps a toast whose window token is gone from crashing the app.
        Context ctx = safe ? SafeContextWrapper.wrapIfNeeded(context) : context;
        return Toast.makeText(ctx, text, duration);
    }

    public static void showToastDuration(final CharSequence text, final int duration) {
        // An empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                makeToast(appContext(), text, duration, true).show();
            }
        };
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
        showToastDuration(appContext().getString(resId), duration);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void showTextToast(CharSequence text) {
        showToast(text);
    }

    public static void showErrorToast(int resId) {
        showToast(resId);
    }

    public static void showErrorToast(CharSequence text) {
        showToast(text);
    }

    public static void showWarningToast(int resId) {
        showToast(resId);
    }

    public static void showSuccessToast(int resId) {
        showToast(resId);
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
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPxInt(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(int dp) {
        return dpToPx((float) dp);
    }

    public static int toPixels(int dp) {
        return dpToPx((float) dp);
    }

    public static int floatDpToPx(float dp) {
        return dpToPx(dp);
    }

    /** The whole display in pixels, system bars included. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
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
            activity.startActivity(intent);
            return false;
        } catch (ActivityNotFoundException | SecurityException e) {
            XLogFileUtil.logErrorStack(TAG, e);
            return true;
        }
    }

    /** Same as {@link #startActivitySafely}: true when the start failed. */
    public static boolean startActivityFailed(Activity activity, Intent intent) {
        return startActivitySafely(activity, intent);
    }

    /** The entry screens show full screen, the system bars coming back on a swipe. */
    public static void initActivity(Activity activity) {
        setImmersive(activity);
    }

    /** The game screen: full screen, kept immersive. */
    public static void setupWindow(Activity activity) {
        setImmersive(activity);
    }

    public static void setImmersive(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ---- text ----

    /** The text with [start, start + length) in the given colour. */
    public static SpannableStringBuilder colorText(CharSequence text, int start, int length, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int end = Math.min(builder.length(), start + length);
        if (start >= 0 && start < end) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder highlight(CharSequence text, int start, int length, int color) {
        return colorText(text, start, length, color);
    }

    /** The text with the first occurrence of part in the highlight colour. */
    public static SpannableStringBuilder highlight(CharSequence text, CharSequence part) {
        int start = TextUtils.isEmpty(part) ? -1 : text.toString().indexOf(part.toString());
        int color = appContext().getResources().getColor(R.color.queue_success_high_light_color);
        return colorText(text, start, part == null ? 0 : part.length(), color);
    }

    // ---- stored switches ----

    public static SharedPreferences getCommonPrefs() {
        return appContext().getSharedPreferences(COMMON_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences gamingPrefs(Context context) {
        return context.getSharedPreferences(GAMING_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isBallHidden(Context context) {
        return gamingPrefs(context).getBoolean("hide_floating_ball", false);
    }

    public static void saveBallHidden(Context context, boolean hidden) {
        gamingPrefs(context).edit().putBoolean("hide_floating_ball", hidden).apply();
    }

    public static void setFloatingBallHidden(Context context, boolean hidden) {
        saveBallHidden(context, hidden);
    }

    public static void saveHighFps(Context context, boolean highFps) {
        gamingPrefs(context).edit().putBoolean("high_fps", highFps).apply();
    }

    public static void setHighFpsEnabled(Context context, boolean highFps) {
        saveHighFps(context, highFps);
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
        gamingPrefs(context).edit().putBoolean("live_hint_clicked", true).apply();
    }
}
