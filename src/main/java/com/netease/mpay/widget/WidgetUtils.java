/*
 * Static helpers the account screens share: resource lookups with no theme, background and press
 * styling, intent launching that turns a missing handler into false, keyboard and text-field
 * behaviour, and listener classes. DelayedTask is the one stateful helper. The host activity must
 * forward its lifecycle and focus callbacks to it in the order its methods expect, or onReady
 * never fires.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * View and activity helpers shared by the account SDK's screens and dialogs.
 */
public class WidgetUtils {

    /** True for a missing, finishing or destroyed activity: nothing may be shown on it. */
    /** Hides the system bars again (the SDK's window flags). */
    public static void setImmersiveMode(android.view.Window window) {
        // Only the window is passed on; the activity argument is null.
        com.netease.mpay.ActivityHelper.setWindowFlags(null, window);
    }

    public static void setButtonEnabled(android.widget.Button button, boolean enabled) {
        button.setEnabled(enabled);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Null is checked first, so the other two calls never run on null. isDestroyed also
        // catches an activity already torn down.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Drawable getDrawableCompat(Resources resources, int resId) {
        // A null theme loads the drawable without resolving theme attributes.
        return resources.getDrawable(resId, null);
    }

    /**
     * Sets the view's background to the drawable resId from the app's resources; fade lets the
     * new background fade in.
     */
    public static void setBackgroundSkinned(Context context, View view, int resId, boolean fade) {
        view.setBackground(getDrawableCompat(context.getResources(), resId));
        if (fade) {
            // The animation fades in the whole view, children included, over 200 ms, not only its
            // new background.
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            view.startAnimation(fadeIn);
        }
    }

    // Skins and pages (SkinManager, BaseActivity).
    public static int getColorCompat(Resources resources, int resId) {
        // A null theme returns the colour as defined, without resolving theme attributes.
        return resources.getColor(resId, null);
    }

    public static ColorStateList getColorStateList(Resources resources, int resId) {
        return resources.getColorStateList(resId, null);
    }

    /** Whether a press lands outside the focused edit field (a tap that should close the keyboard). */
    public static boolean isTouchOutsideEditText(Activity activity, MotionEvent event) {
        View focused = activity.getCurrentFocus();
        // Only the start of a press counts, and only while an EditText has focus; moves and
        // releases return false.
        if (!(focused instanceof EditText) || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Compares the raw screen position of the touch with the field's on-screen rectangle;
        // points on its edges count as inside.
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }

    /** Cross-fades the page change just started or finished. */
    public static void applyFadeTransition(Activity activity) {
        // Affects only the transition of a startActivity or finish call made just before it.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Whether the screen is wider than tall right now. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The system status bar height in pixels, or fallback when the system names none. */
    public static int getStatusBarHeight(Context context, int fallback) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimension, and that case selects
        // fallback.
        return id > 0 ? res.getDimensionPixelSize(id) : fallback;
    }

    /** Opens url in whatever app handles it; false when none does or the url is empty. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler becomes false; other exceptions from startActivity still
            // propagate.
            return false;
        }
    }

    /** Starts the intent's activity; false when the intent is null or nothing handles it. newTask starts it in a task of its own. */
    public static boolean startActivitySafely(Activity activity, Intent intent, boolean newTask) {
        if (activity == null || intent == null) {
            return false;
        }
        if (newTask) {
            // The flag is added to the caller's own intent, so it stays set if the intent is used
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Display width of text in full-width units: a wide (non-ASCII) character is 1, any other half. */
    public static float getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        float length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 units. For example, "ab中" gives 0.5 + 0.5 + 1 = 2.0. Any unit above
            // 0x7F, accented Latin letters included, counts as wide, and a surrogate pair counts
            // twice.
            length += text.charAt(i) > 0x7F ? 1f : 0.5f;
        }
        return length;
    }

    /** A colour written as "#RRGGBB"/"#AARRGGBB"; fallbackResId's colour when it can't be read. */
    public static int parseColor(Resources resources, String color, int fallbackResId) {
        if (color != null && !color.isEmpty()) {
            try {
                // On a string parseColor cannot read, such as "#12", it throws and the resource
                // colour is used instead.
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls through to the resource colour
            }
        }
        return getColorCompat(resources, fallbackResId);
    }

    /** Shows bitmap as the view's background. */
    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    /** Darkens the view's current background while it is pressed. */
    public static void addPressHighlight(View view) {
        // A view with no background is left as it is.
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        // Order matters: a state list uses the first state that matches, and the empty state set
        // matches every state, so it must come last. The pressed state draws the original
        // background with a black layer at alpha 0x33 (about 20%) on top.
        states.addState(new int[]{android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[]{background, new ColorDrawable(0x33000000)}));
        states.addState(new int[0], background);
        view.setBackground(states);
    }

    /** Opens this app's page in the system settings; false when no settings screen answers. */
    public static boolean openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * A step that sends the user to another screen (settings, a browser) and runs onReady once
     * they are back on this one. The host activity forwards its events: onUserLeaveHint to
     * cancelPending, onResume to stop, onWindowFocusChanged to complete. onReady runs only after
     * the page has come back and regained focus, so the focus change of a closing dialog before
     * leaving does not count. When tryStart fails, onReady runs at once.
     */
    /** Whether the list is scrolled to its end: it can't scroll further down. */
    public static boolean isAtBottom(androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Direction 1 means downward, so a list too short to scroll also counts as at the bottom.
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Moves through IDLE, PENDING, AWAY, BACK and back to IDLE. A typical run: start gives
     * PENDING; the user leaves, so cancelPending gives AWAY; the page resumes, so stop gives BACK;
     * focus returns, so complete(true) gives IDLE and calls onReady. Calls that do not fit the
     * current state change nothing. A focus change while PENDING or AWAY is ignored. stop also
     * accepts PENDING, so resuming without a leave hint still reaches BACK.
     */
    public abstract static class DelayedTask<T> {
        private static final int IDLE = 0;
        private static final int PENDING = 1;
        private static final int AWAY = 2;
        private static final int BACK = 3;

        private int state = IDLE;

        public abstract boolean tryStart(T data);

        public abstract void onReady();

        /**
         * When tryStart reports that the other screen could not be opened, nothing waits: the
         * state resets and onReady runs right away.
         */
        public void start(T data) {
            if (tryStart(data)) {
                state = PENDING;
            } else {
                state = IDLE;
                onReady();
            }
        }

        /** The user left the page: it is no longer just about to leave. */
        public void cancelPending() {
            if (state == PENDING) {
                state = AWAY;
            }
        }

        /** The page is shown again. */
        public void stop() {
            if (state == PENDING || state == AWAY) {
                state = BACK;
            }
        }

        /** The page's window focus changed; with focus after coming back, the step is done. */
        public void complete(boolean hasFocus) {
            if (hasFocus && state == BACK) {
                state = IDLE;
                onReady();
            }
        }
    }

    /** Shows the password as plain text (visible) or masked, and the matching eye icon. */
    public static void togglePasswordVisibility(EditText editText, boolean visible, View openIcon, View closeIcon) {
        // Changing the transformation method can move the cursor, so the selection end is saved
        // and put back, but only while it is still within the text.
        int selection = editText.getSelectionEnd();
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0 && selection <= editText.length()) {
            editText.setSelection(selection);
        }
        openIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        closeIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Whether the field shows its text unmasked. */
    public static boolean isPasswordVisible(EditText editText) {
        // Any other method, including none, counts as visible.
        return !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Runs the click listener when the keyboard's action key (or Enter) is pressed in a field. */
    /** A ViewStub is inflated and the inflated view returned; any other view (or null) as it is. */
    public static View inflateStub(Activity activity, View stub) {
        if (stub instanceof android.view.ViewStub) {
            // A ViewStub leaves its parent once inflated and cannot inflate again, so callers must
            // keep the returned view.
            return ((android.view.ViewStub) stub).inflate();
        }
        return stub;
    }

    /** A click listener with the same throttle as SafeClickListener, for onThrottledClick. */
    public abstract static class ThrottledClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            onThrottledClick(v);
        }

        public abstract void onThrottledClick(View v);
    }

    /** Receives the address of a link the user tapped in text set by setHtmlText. */
    public interface UrlCallback {
        void onUrl(String url);
    }

    /** Shows HTML text in the view; a tap on one of its links goes to callback with the link's URL. */
    public static void setHtmlText(android.widget.TextView view, String html, final UrlCallback callback) {
        android.text.Spanned spanned = android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY);
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(spanned);
        // getSpans returns an array, so removing spans inside the loop does not disturb it.
        for (final android.text.style.URLSpan span : text.getSpans(0, text.length(), android.text.style.URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            // Each URLSpan is replaced by a ClickableSpan over the same range with the same flags,
            // so a tap reaches callback instead of URLSpan's default of opening the link. With a
            // null callback, links do nothing.
            text.removeSpan(span);
            text.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.onUrl(span.getURL());
                    }
                }
            }, start, end, flags);
        }
        view.setText(text);
        // LinkMovementMethod is what sends taps to clickable spans; without it, the links would
        // not react.
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /** Lets only single-byte (ASCII) characters into the field; others typed or pasted are dropped. */
    public static void blockMultiByteInput(TextView view) {
        android.text.InputFilter asciiOnly = new android.text.InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // Returning null keeps the input unchanged. kept is created only at the first wide
                // character, so "a中b" gives "a" and then "ab". Input made only of wide characters
                // gives an empty string, which drops all of it.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c > 0x7f) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
        android.text.InputFilter[] old = view.getFilters();
        // The filter is appended, so existing filters such as a length limit stay; calling this
        // twice adds it twice.
        android.text.InputFilter[] filters = java.util.Arrays.copyOf(old, old.length + 1);
        filters[old.length] = asciiOnly;
        view.setFilters(filters);
    }

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        // No activity or no focused view means there is nothing to hide.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Turns an editor action into a click on listener. A real IME action clicks at once. The Enter
     * key clicks on its release, and its press is consumed, so it fires only once. IME_NULL
     * without an Enter key event is left to the system.
     */
    public static class EditorActionClickListener implements TextView.OnEditorActionListener {
        public final View.OnClickListener listener;

        public EditorActionClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId == EditorInfo.IME_NULL && !enter) {
                return false;
            }
            // The key-down half of Enter is consumed without a click, so the click comes only from
            // ACTION_UP.
            if (enter && event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            performClick(v);
            return true;
        }

        public void performClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    /** Lets the status bar show again over a screen that was full-screen (web pages need it for their input fields). */
    public static void clearFullscreenFlag(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Told once the soft keyboard that hideSoftInput asked to hide is gone. */
    public interface SoftInputHiddenCallback {
        void onHidden();
    }

    /**
     * Hides the soft keyboard from the activity's focused view. Returns whether a keyboard was
     * shown and is being hidden; only then is the callback told, once it is hidden.
     */
    public static boolean hideSoftInput(Activity activity, final SoftInputHiddenCallback callback) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) {
            return false;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        // The receiver runs on the main looper and calls callback only for RESULT_HIDDEN or
        // RESULT_UNCHANGED_HIDDEN, meaning the keyboard is hidden now or already was. A result
        // saying it is shown never calls it.
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0,
                new android.os.ResultReceiver(new android.os.Handler(android.os.Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, android.os.Bundle resultData) {
                        if (callback != null && (resultCode == android.view.inputmethod.InputMethodManager.RESULT_HIDDEN
                                || resultCode == android.view.inputmethod.InputMethodManager.RESULT_UNCHANGED_HIDDEN)) {
                            callback.onHidden();
                        }
                    }
                });
    }
}
